package com.nordazo.android.marcador.core.domain;

import java.util.List;

/**
 * Has no constructor, so both fields are null until assigned directly.
 */
public class MapaListEventsForDate {
    public String date;
    public List<SportEvent> sportEvent;
    public String getDate() {
        return date;
    }
}
