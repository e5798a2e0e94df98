package com.vellatec.SeederDict;

/**
 * Data structure to store a menu entry
 * */
public final class MenuItemEntry
{
  final GridMenuActivity owner;
  /**
   * The label is a string resource id and the icon a drawable resource id.
   */
  int labelRes, iconRes;
  MenuAction action;

  MenuItemEntry(GridMenuActivity o, int l, int ic, MenuAction act)
  {
    owner = o;
    labelRes = l;
    iconRes = ic;
    action = act;
  }
}
