/*
 * One table cell. Span and width arrive as strings and are parsed by the getters, while view_x,
 * view_y, view_width and view_height are plain ints that start at 0 and are not parsed from
 * anything.
 */
package com.cysatia.yaodian.model;

public class TdArrItem {

    /**
     * colspan="1" rowspan="1" width="240px"
     */
    public String colspan = "";
    public String rowspan = "";
    //一定要有，也就是说这个值肯定会有，用双撇引起来所以是字符串
    public String width = "";
    //数值为标题，和图片
    public ValueItem value = new ValueItem();

    //view显示的坐标y
    public int view_y = 0;
    //view显示的坐标x
    public int view_x;
    // td显示的宽度
    public int view_width;
    // TD高度
    public int view_height;
    
    /**
     * 默认是1
     */
    public int getColspan() {
    	// Any parse failure, including empty text, falls back to a span of 1; getRowspan follows
    	// the same rule.
    	try {
    		return Integer.parseInt(colspan);
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}
    
    public int getRowspan() {
    	try {
    		return Integer.parseInt(rowspan);
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

    /**
     * A width with a suffix such as "240px" fails Double.parseDouble and gives 0.0; "240" gives
     * 240.0.
     */
    public double getWidth() {
        try {
            return Double.parseDouble(width);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

	@Override
	public String toString() {
		return "TdArrItem [colspan=" + colspan + ", rowspan=" + rowspan
				+ ", width=" + width + ", value=" + value + "]";
	}
    
}
