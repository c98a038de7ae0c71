package com.nordazo.android.marcador.core.dao.impl.handler;

public class TeamScheduleHandler extends ScheduleHandler
{
	private String team;

	public TeamScheduleHandler(String team)
	{
		this.team = team;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nordazo.android.marcador.core.dao.impl.handler.ScheduleHandler#
	 * addSportEvent()
	 */
	@Override
	protected void addSportEvent()
	{
		// An event is added only if one id, from index 24 on, equals team. Shorter ids throw
		// StringIndexOutOfBoundsException.
		if (homeId.substring(24).equals(team) || awayId.substring(24).equals(team))
			super.addSportEvent();
	}
}
