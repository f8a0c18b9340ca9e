/*
 * Singly linked FIFO queue that adds at the tail and reads or removes at the head. It also
 * supports size, clear and the no-argument toArray. The bulk, search, iteration and typed-array
 * methods throw UnsupportedOperationException. count is kept in step with the links by add and
 * removeHead, while emptiness is judged by head alone. No method takes a lock.
 */
package com.jalvivio.client.android.app.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

public class WorkQueue<T> implements Queue<T> {
    private int count;
    private WorkQueue<T>.Node<T> head;
    /**
     * When the last node is removed, tail still points at it. This does no harm, because add sees
     * the empty head and resets both head and tail.
     */
    private WorkQueue<T>.Node<T> tail;

    private class Node<T> {
        public T obj;
        public WorkQueue<T>.Node<T> next;
    }

    public WorkQueue() {
        this.clear();
        this.count = 0;
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.head = null;
        this.tail = null;
        this.count = 0;
    }

    @Override
    public boolean contains(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return this.head == null;
    }

    @Override
    public Iterator iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public Object[] toArray() {
        // Walks exactly count nodes from head, so the array has length size() and holds the
        // elements in FIFO order.
        Object[] arr = new Object[this.count];
        WorkQueue<T>.Node<T> head = this.head;

        for(int i = 0; i < this.count; i++) {
            arr[i] = head.obj;
            head = head.next;
        }

        return arr;
    }

    @Override
    public Object[] toArray(Object[] objects) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean add(T t) {
        // Appends a new node at the tail and always returns true, which is why offer simply
        // delegates here.
        WorkQueue<T>.Node<T> node = new Node<>();
        node.obj = t;
        if(this.isEmpty()) {
            this.tail = node;
            this.head = node;
            this.count = this.count + 1;
            return true;
        } else {
            // Links the new node after the current tail, then advances tail to it.
            this.tail.next = node;
            this.tail = this.tail.next;
            this.count = this.count + 1;
            return true;
        }
    }

    @Override
    public T element() {
        if(this.isEmpty()) {
            throw new NoSuchElementException();
        } else {
            return this.head.obj;
        }
    }

    @Override
    public boolean offer(T t) {
        return this.add(t);
    }

    @Override
    public T peek() {
        // On an empty queue, peek and poll return null, while element and remove throw
        // NoSuchElementException.
        return this.isEmpty()?null:this.head.obj;
    }

    @Override
    public T poll() {
        return this.isEmpty()?null:this.removeHead();
    }

    @Override
    public T remove() {
        if(this.isEmpty()) {
            throw new NoSuchElementException();
        } else {
            return this.removeHead();
        }
    }

    /**
     * The queue must be non-empty, which callers check first. Clearing t.next leaves the detached
     * node with no link into the queue.
     */
    private T removeHead() {
        WorkQueue<T>.Node<T> t = this.head;
        this.head = this.head.next;
        t.next = null;
        this.count = this.count - 1;
        return t.obj;
    }
}
