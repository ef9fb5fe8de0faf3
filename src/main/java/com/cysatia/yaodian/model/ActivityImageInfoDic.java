/*
 * Wraps a list of activity images that starts empty instead of null.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class ActivityImageInfoDic {
	public List<ActivityImageInfo> activity_image_arr = new ArrayList<ActivityImageInfo>();
	
	public ActivityImageInfoDic() {
		super();
	}

}
