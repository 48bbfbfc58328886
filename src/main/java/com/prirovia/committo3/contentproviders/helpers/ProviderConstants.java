/*
 * Integer codes for the kinds of content provider request: list, single item, count and raw query.
 */
package com.prirovia.committo3.contentproviders.helpers;

public class ProviderConstants
{
  //content provider types
  public static final int CP_TYPE_LIST = 1;
  public static final int CP_TYPE_ITEM = 2;
  public static final int CP_TYPE_COUNT = 3;
  public static final int CP_TYPE_RAW_QUERY = 4;
}
