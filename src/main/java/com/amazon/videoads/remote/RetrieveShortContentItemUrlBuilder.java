/*
 * Builds the item-details request URL. The constructor seeds a QueryStringBuilder with clientType,
 * deviceType and asin, and build joins the service path, the itemDetails segment and the query
 * string.
 */
package com.amazon.videoads.remote;

import android.os.Build;

import com.amazon.videoads.util.QueryStringBuilder;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

/**
 * A URL builder builds the request URL for the short content item service.
 */
public class RetrieveShortContentItemUrlBuilder {

	public static final String ENTITY_ITEM_DETAILS = "itemDetails";
	private static final String QUERY_PARAM_ASIN = "asin";
	private final String serviceUrlPath;
	private final QueryStringBuilder queryStringBuilder;

	public RetrieveShortContentItemUrlBuilder(String serviceUrlPath, String asin) {
		// deviceType defaults to the device's Build.MODEL.
		this(serviceUrlPath, asin, Build.MODEL);
	}

	@VisibleForTesting
	public RetrieveShortContentItemUrlBuilder(String serviceUrlPath, String asin, String deviceType) {
		this.serviceUrlPath = serviceUrlPath;
		queryStringBuilder = new QueryStringBuilder()
				.add("clientType", "mobile")
				.add("deviceType", deviceType)
				.add(QUERY_PARAM_ASIN, asin);
	}

	public RetrieveShortContentItemUrlBuilder addAsin(String asin) {
		queryStringBuilder.add(QUERY_PARAM_ASIN, asin);
		return this;
	}

	public String build() {
		// ImmutableList.of and Joiner.on without skipNulls both throw NullPointerException on a
		// null serviceUrlPath. Path "svc" yields "svc/itemDetails?" followed by the query.
		return Joiner.on("/").join(ImmutableList.of(serviceUrlPath, ENTITY_ITEM_DETAILS + "?" + queryStringBuilder.build()));
	}
}
