/*
 * Pagination envelope for a search result: total, page numbers, page size and item range, read
 * from JSON. Only total has a getter.
 */
package com.miterix.face2gene.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public abstract class SearchQuery
{
	@SerializedName("total") private int total;
	@SerializedName("current_page") private int currentPage;
	@SerializedName("from") private int from;
	@SerializedName("last_page") private int lastPage;
	@SerializedName("per_page") private int perPage;
	@SerializedName("to") private int to;

	public int getTotal() { return total; }

	/**
	 * Each subclass returns the items of its page; the list is raw-typed, so each subclass picks
	 * its element type.
	 */
	public abstract ArrayList getData();
}
