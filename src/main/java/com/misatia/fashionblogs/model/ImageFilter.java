package com.misatia.fashionblogs.model;

/**
 * Decides whether an ImageItem is shown. With no filter set, ImageItem accepts everything.
 */
public interface ImageFilter
{
  public boolean accept(ImageItem item);
}
