package com.raltedor.web.base.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormatHelper {

	public static final DateFormat F1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static final DateFormat F2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public static final DateFormat F3 = new SimpleDateFormat("yyyy-MM-dd");
	
}
