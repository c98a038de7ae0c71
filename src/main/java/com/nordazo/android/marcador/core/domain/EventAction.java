/*
 * Holds one action in a match as immutable values set once by the constructor: ids, period and
 * elapsed minutes, comment texts, recipient, team and player references, the two people in a
 * substitution, and the home and away scores. The scores are ints, unlike every other field.
 */
package com.nordazo.android.marcador.core.domain;

public class EventAction {

    private final String id;
    private final String period;
    private final String minutesElapsed;
    private final String comment;
    private final String detailedComment;
    private final String recipienIdref;
    private final String teamIdref;
    private final String playerIdref;
    private final String personOriginal;
    private final String personReplacing;
    private final int homeScore;
    private final int awayScore;

    public EventAction(String id, String period, String minutesElapsed, String comment, String detailedComment, String recipienIdref, String teamIdref, String playerIdref, String personOriginal, String personReplacing, int homeScore, int awayScore){
        this.id = id;
        this.period = period;
        this.minutesElapsed = minutesElapsed;
        this.comment = comment;
        this.detailedComment = detailedComment;
        this.recipienIdref = recipienIdref;
        this.teamIdref = teamIdref;
        this.playerIdref = playerIdref;
        this.personOriginal = personOriginal;
        this.personReplacing = personReplacing;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
    }

    public String getId() {
        return id;
    }

    public String getPeriod() {
        return period;
    }

    public String getMinutesElapsed() {
        return minutesElapsed;
    }

    public String getComment() {
        return comment;
    }

    public String getDetailedComment() {
        return detailedComment;
    }

    public String getTeamIdref() {
        return teamIdref;
    }

    /**
     * Falls back to the recipient reference when the player reference is null or empty. For
     * example, playerIdref "" with recipienIdref "p7" gives "p7", and playerIdref "p3" gives "p3".
     * If both are null, the result is null.
     */
    public String getPlayerIdref() {
        return playerIdref != null && !playerIdref.equals("") ? playerIdref : recipienIdref;
    }

    public String getRecipienIdref() {
        return recipienIdref;
    }

    public String getPersonOriginal() {
        return personOriginal;
    }

    public String getPersonReplacing() {
        return personReplacing;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }
}
