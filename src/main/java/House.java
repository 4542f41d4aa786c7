// 房屋（地块）
public class House {
	public int state;		// 0=空闲槽位, 10=使用中
	public int icon;		// 房屋等级 (0=空地, 1..4)
	public int direction;	// 门前道路方向 (0=下, 1=上, 2=右, 3=左)
	public int owner;		// 主人 (0=无人, 1..4=角色序号+1)
	public int x;			// 像素X
	public int y;			// 像素Y
	public int id;			// 街道编号
	public int flashTimer;	// 闪烁计时
	public int value;
	public int extra;
	public int flash;		// 11=闪烁中
}
