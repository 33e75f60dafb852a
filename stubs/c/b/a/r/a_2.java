/*
 * Unlike libGDX, b only mirrors the hidden list's size, and each add or remove resets it.
 */
package c.b.a.r;

import java.util.ArrayList;

/** Stand-in for libGDX's Array: get(int) and the size field b. */
public class a_2<T> {
	public int b;
	private final ArrayList<T> items = new ArrayList<>();

	public T get(int index) {
		if (index >= b)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return items.get(index);
	}

	public void add(T item) {
		items.add(item);
		b = items.size();
	}

	public T removeFirst() {
		T item = items.remove(0);
		b = items.size();
		return item;
	}

	public boolean remove(T item) {
		boolean removed = items.remove(item);
		b = items.size();
		return removed;
	}
}
