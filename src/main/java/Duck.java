/**
 * One duck of the shooting gallery. DuckShootScreen lays it out per level, moves it along its row
 * and sinks it when hit; scoreX and scoreY hold where the score pop rises from.
 */
public final class Duck {
    public int x;
    public int y;
    public int kind;
    public int speed;
    public int row;
    public int hitTick;
    public int hitState;
    public int scoreX;
    public int scoreY;

    public Duck(int x, int y, int kind, int speed, int row, DuckShootScreen screen) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.speed = speed;
        this.row = row;
    }
}
