/**
 * Holds a rectangle's four edges as public ints, with no checks on their order.
 */
public final class IntRect{
	public int left;
	public int top;
	public int right;
	public int bottom;
	public IntRect(){}
	public IntRect(int left, int top, int right, int bottom){
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
