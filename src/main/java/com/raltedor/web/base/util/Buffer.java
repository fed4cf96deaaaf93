package com.raltedor.web.base.util;

/**
 * Growable byte store: size counts used bytes, capacity is the array length, and size never
 * exceeds capacity.
 */
public class Buffer {

	private int capacity;
	private byte[] container;
	
	private int index;
	private int size;
	
	private static final int initCapacity = 1000;
	private static final int raiseStep = initCapacity;
	private static final int thriftThreshold = initCapacity * 2;
	
	public Buffer() {
		capacity = initCapacity;
		container = new byte[capacity];
	}
	
	public Buffer(int capacity) {
		this.capacity = capacity;
		container = new byte[capacity];
	}
	
	public int getInitCapacity() {
		return initCapacity;
	}
	
	/**
	 * obtain used size of memory in this buffer
	 * @return used size of memory
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * Returns the live array including unused tail bytes; it goes stale after the next expand or
	 * thrift.
	 */
	public byte[] getContainer() {
		return container;
	}
	
	/**
	 * we strongly recommend use this method to get data,
	 * this method return a copy of value in this buffer,
	 * so that it always safe for you to modify the data.
	 * @return used bytes
	 */
	public byte[] getData() {
		byte[] data = new byte[size];
		System.arraycopy(container, 0, data, 0, size);
		return data;
	}
	
	/**
	 * appends one byte, expanding the buffer by raiseStep when it is full.
	 * @param b
	 */
	public void appendByte(byte b) {
		// A full buffer grows by 1000 bytes, e.g. capacity 1000 becomes 2000.
		int freespace = capacity - size;
		if(freespace == 0) {
			expand(raiseStep);
		}
		container[size] = b;
		size++;
	}
	
	/**
	 * if you want to store value to this buffer,
	 * we recommend use this method.
	 * @param b
	 */
	public void appendByte(byte[] b) {
		int freespace = capacity - size;
		if(freespace < b.length) {
			// Grows only to the exact fit, e.g. size 990, capacity 1000, 30 bytes gives more = 20
			// and capacity 1020.
			int more = (size + b.length) - capacity;
			expand(more);
		}
		System.arraycopy(b, 0, container, size, b.length);
		size += b.length;
	}
	
	/**
	 * it will overwrite the old byte in index position.
	 * @param index
	 * @param b
	 */
	public void putByte(int index, byte b) {
		// Only existing bytes can be overwritten, so index must be in [0, size - 1].
		if(index >= 0 && index <= size - 1) 
			container[index] = b;
		else {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * it will overwrite the old byte by overlaying b from the first byte in index.
	 * @param index
	 * @param b
	 */
	public void putByte(int index, byte[] b) {
		if(index < 0) throw new IllegalArgumentException();
		int freespace = capacity - size;
		if(freespace < b.length) {
			int more = (size + b.length) - capacity;
			expand(more);
		}
		if(index + b.length > capacity) {
			int more = (index + capacity);
			expand(more);
		}
		int length = b.length;
		System.arraycopy(b, 0, container, index, length);
		// Size grows only if the write ends past it, e.g. size 10, index 8, length 5 gives size
		// 13; index 4, length 3 keeps 10.
		size = Math.max(size, index + length);
	}
	
	/**
	 * a physical operation for update buffer.
	 * note it will not change the size but overlay the bytes from index.
	 * @param index
	 * @param b
	 */
	public void updateBytes(int index, byte[] b) {
		// Never grows the buffer: the whole range must lie within the current size.
		if(index < 0 || index + b.length > size) 
			throw new IllegalArgumentException();
		int length = b.length;
		System.arraycopy(b, 0, container, index, length);
	}
	
	/**
	 * The index is checked against the array length only, not against size.
	 */
	public byte getByte(int index) {
		return container[index];
	}
	
	public byte[] getByte(int index, int length) {
		byte[] bytes = new byte[length];
		System.arraycopy(container, index, bytes, 0, length);
		return bytes;
	}
	
	/**
	 * expand with a size increasing by the param,
	 * @param increase
	 */
	public void expand(int increase) {
		// Zero is allowed and still reallocates the array.
		if(increase < 0) throw new IllegalArgumentException();
		capacity += increase;
		byte[] newContainer = new byte[capacity];
		// Only the used bytes are copied; the new tail is zero-filled.
		System.arraycopy(container, 0, newContainer, 0, size);
		container = newContainer;
	}
	
	public void thrift() {
		int freeSpace = capacity - size;
		// The threshold is larger than initCapacity, so this trims only when free space exceeds
		// 2000, e.g. size 500, capacity 5000 becomes capacity 1500.
		if(freeSpace > initCapacity && freeSpace > thriftThreshold) {
			capacity = size + raiseStep;
			byte[] trimmed = new byte[capacity];
			System.arraycopy(container, 0, trimmed, 0, size);
			container = trimmed;
		}
	}
	
}
