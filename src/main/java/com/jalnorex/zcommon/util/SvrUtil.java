/*
 * Rewrites server query conditions from the form "field:@:operator:@:value:@:connector;..." by
 * replacing the operator and connector words with numeric codes. main runs one sample through it.
 */
package com.jalnorex.zcommon.util;

/**
 * 功能描述：接口工具类
 */
public class SvrUtil {

	public static void main(String[] args) {

		String conditions = "id:@:=:@:1:@:null;id:@:=:@:1:@:null;";

		//将查询参数中的操作符和关系符转换为数值
		String sConditions = switchArgsOperAndConn(conditions);

		System.out.println(sConditions);
	}

	/**
	 * 功能描述：查询参数中操作符和关系符字符-->值
	 * @param conditions	服务端传来的查询参数
	 */
	public static String switchArgsOperAndConn(String conditions) {
		StringBuffer stringBuffer = new StringBuffer();
		// Each segment must split into at least four ":@:" parts, otherwise indexing split[3]
		// throws; an empty input string fails this way.
		String[] temp = conditions.split(";");
		int length = temp.length;
		for (int i = 0; i < length; i++) {
			String parameter = temp[i];
            String[] split = parameter.split(":@:");
            //操作
            if (split[1].equals("=")){
                split[1] = "1";

            } else if (split[1].equals("!=")){
                split[1] = "2";

            } else if (split[1].equals(">")){
                split[1] = "3";

            } else if (split[1].equals(">=")){
                split[1] = "4";

            } else if (split[1].equals("<")){
                split[1] = "5";

            } else if (split[1].equals("<=")){
                split[1] = "6";

            } else if (split[1].equals("like") || split[1].equals("LIKE")){
                split[1] = "7";

            } else if (split[1].equals("is null") || split[1].equals("IS NULL")){
                split[1] = "8";

            } else if (split[1].equals("is not null") || split[1].equals("IS NOT NULL")){
                split[1] = "9";

            } else if (split[1].equals("in") || split[1].equals("IN")){
                split[1] = "10";

            } else {
                split[1] = "0";

            }

            //条件
			if (split[3].equals("and") || split[3].equals("AND")){
				split[3] = "1";

			} else if (split[3].equals("or") || split[3].equals("OR")){
				split[3] = "2";

			} else {
				split[3] = "0";

			}

			stringBuffer.append(split[0]);
			stringBuffer.append(":@:");
			stringBuffer.append(split[1]);
			stringBuffer.append(":@:");
			stringBuffer.append(split[2]);
			stringBuffer.append(":@:");
			stringBuffer.append(split[3]);
			stringBuffer.append(";");
		}

		// Drops the last ";". Example: "id:@:=:@:1:@:null;" becomes "id:@:1:@:1:@:0".
		return stringBuffer.substring(0, stringBuffer.length() - 1);
	}


}
