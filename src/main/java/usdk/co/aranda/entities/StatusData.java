/*
 * Plain data holder for a status: id, name, description, RGB background and foreground colors, and
 * final, risk and voting flags.
 */
package usdk.co.aranda.entities;

public class StatusData {
    public int id;
    public String name;
    public String description;
    public boolean isFinal;
    public String backgroundColorRgb;
    public String foregroundColorRgb;
    public boolean haveRisk;
    public boolean isVotingProcess;
}
