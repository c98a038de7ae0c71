/*
 * Immutable holder for one team's standings row. It has a key, a name and a rank, followed by
 * three groups of seven statistics: all games, home games and visitor games. Every value is kept
 * as the String passed to the constructor, with no parsing, checks or arithmetic. Each getter
 * returns its stored value unchanged.
 */
package com.nordazo.android.marcador.core.domain;

public class TeamStats {
    /**
     * Identifier for the team, separate from the display name. Nothing here checks it for null or
     * uniqueness.
     */
    private final String teamKey;
    private final String name;
    /**
     * Rank is text, so ordering on it directly compares strings: "10" sorts before "9" unless
     * converted first.
     */
    private final String rank;
    /**
     * Overall figures across all games. The home and visitor groups below use the same seven
     * measures.
     */
    private final String gamePlayed;
    private final String gameTie;
    private final String gameLost;
    private final String gameWon;
    private final String goalsFor;
    private final String goalsAgainst;
    private final String points;
    /**
     * Home-only figures. Nothing checks that home and visitor add up to overall: played 10 with 6
     * home and 3 visitor is stored as given.
     */
    private final String gamePlayedHome;
    private final String gameTieHome;
    private final String gameLostHome;
    private final String gameWonHome;
    private final String goalsForHome;
    private final String goalsAgainstHome;
    private final String pointsHome;
    private final String gamePlayedVisitor;
    private final String gameTieVisitor;
    private final String gameLostVisitor;
    private final String gameWonVisitor;
    private final String goalsForVisitor;
    private final String goalsAgainstVisitor;
    private final String pointsVisitor;

    /**
     * Takes all 24 values positionally: key, name and rank, then played, tie, lost, won, goals
     * for, goals against and points for the overall, home and visitor groups in turn. Every
     * parameter is a String, so two swapped arguments still compile. Null or non-numeric text is
     * stored unchanged.
     */
    public TeamStats(String teamKey, String name, String rank,
            String gamePlayed, String gameTie, String gameLost, String gameWon,
            String goalsFor, String goalsAgainst, String points,
            String gamePlayedHome, String gameTieHome, String gameLostHome, String gameWonHome,
            String goalsForHome, String goalsAgainstHome, String pointsHome,
            String gamePlayedVisitor, String gameTieVisitor, String gameLostVisitor, String gameWonVisitor,
            String goalsForVisitor, String goalsAgainstVisitor, String pointsVisitor) {
        super();
        this.teamKey = teamKey;
        this.name = name;
        this.rank = rank;
        this.gamePlayed = gamePlayed;
        this.gameTie = gameTie;
        this.gameLost = gameLost;
        this.gameWon = gameWon;
        this.goalsFor = goalsFor;
        this.goalsAgainst = goalsAgainst;
        this.points = points;
        this.gamePlayedHome = gamePlayedHome;
        this.gameTieHome = gameTieHome;
        this.gameLostHome = gameLostHome;
        this.gameWonHome = gameWonHome;
        this.goalsForHome = goalsForHome;
        this.goalsAgainstHome = goalsAgainstHome;
        this.pointsHome = pointsHome;
        this.gamePlayedVisitor = gamePlayedVisitor;
        this.gameTieVisitor = gameTieVisitor;
        this.gameLostVisitor = gameLostVisitor;
        this.gameWonVisitor = gameWonVisitor;
        this.goalsForVisitor = goalsForVisitor;
        this.goalsAgainstVisitor = goalsAgainstVisitor;
        this.pointsVisitor = pointsVisitor;
    }

    public String getTeamKey() {
        return teamKey;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getGamePlayed() {
        return gamePlayed;
    }

    public String getGameTie() {
        return gameTie;
    }

    public String getGameLost() {
        return gameLost;
    }

    public String getGameWon() {
        return gameWon;
    }

    public String getGoalsFor() {
        return goalsFor;
    }

    public String getGoalsAgainst() {
        return goalsAgainst;
    }

    public String getPoints() {
        return points;
    }

    public String getGamePlayedHome() {
        return gamePlayedHome;
    }

    public String getGameTieHome() {
        return gameTieHome;
    }

    public String getGameLostHome() {
        return gameLostHome;
    }

    public String getGameWonHome() {
        return gameWonHome;
    }

    public String getGoalsForHome() {
        return goalsForHome;
    }

    public String getGoalsAgainstHome() {
        return goalsAgainstHome;
    }

    public String getPointsHome() {
        return pointsHome;
    }

    public String getGamePlayedVisitor() {
        return gamePlayedVisitor;
    }

    public String getGameTieVisitor() {
        return gameTieVisitor;
    }

    public String getGameLostVisitor() {
        return gameLostVisitor;
    }

    public String getGameWonVisitor() {
        return gameWonVisitor;
    }

    public String getGoalsForVisitor() {
        return goalsForVisitor;
    }

    public String getPointsVisitor() {
        return pointsVisitor;
    }

    public String getGoalsAgainstVisitor() {
        return goalsAgainstVisitor;
    }
}
