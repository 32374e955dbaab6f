/*
 * Implemented once per left-menu entry; perform receives the chosen item.
 */
package com.misatia.fashionblogs.model;

/**
 * What a left-menu entry does when it is chosen. With no action set, LeftMenuItem.performAction
 * returns true.
 */
public interface MenuAction
{
  public boolean perform(LeftMenuItem item);
}
