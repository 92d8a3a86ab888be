package com.amazon.videoads.remote;

import com.google.common.base.Supplier;

/**
 * A Guava {@link com.google.common.base.Supplier} implementation for the short content item data object that
 * returns an item carrying only the given content ID.
 */
public class MockShortContentItemSupplier
    implements Supplier<ShortContentItem> {

  private final String contentId;

  public MockShortContentItemSupplier(String contentId) {
    this.contentId = contentId;
  }

  /**
   * Each call builds a new item. Only the id is set; every other field keeps its default.
   */
  @Override
  public ShortContentItem get() {
    ShortContentItem shortContentItem = new ShortContentItem();
    shortContentItem.id = contentId;
    return shortContentItem;
  }

}
