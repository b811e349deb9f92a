/*
 * Immutable pair of first index and count describing a run of wheel items.
 */
package com.bratetia.ppcar.ui;

/**
 * A range of wheel item indexes: first and count.
 */
public class ItemsRange {
	private int first;
	private int count;

	public ItemsRange() {
		this(0, 0);
	}

	public ItemsRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	/**
	 * For first 3 and count 4, last is 6. An empty range gives first - 1, so contains is false for
	 * every index.
	 */
	public int getLast() {
		return first + count - 1;
	}

	public int getCount() {
		return count;
	}

	public boolean contains(int index) {
		return index >= first && index <= getLast();
	}
}
