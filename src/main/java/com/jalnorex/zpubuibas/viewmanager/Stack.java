/*
 * Array-backed stack of object references in which index 0 is the bottom and m_TopIndex the top,
 * with m_TopIndex -1 meaning empty. Besides push, pop and peek it can reorder entries
 * (moveToStackTop, moveToStackBottom), cut everything above an entry, and iterate from bottom to
 * top. Every element comparison uses ==, and push ignores null.
 */
package com.jalnorex.zpubuibas.viewmanager;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class Stack<E> {
    //基于数组的栈（数组栈）
    private Object[] m_Stack;

    //容量初始大小
    private static final int DEFAULT_CAPACITY_SIZE = 10;

    //容量
    private int m_StackLen;

    //栈顶索引
    private int m_TopIndex;

    public Stack() {
        m_StackLen = DEFAULT_CAPACITY_SIZE;
        m_Stack = new Object[DEFAULT_CAPACITY_SIZE];
        m_TopIndex = -1;
    }

    /**
     * A capacity of 0 is allowed: the first push sees the stack as full and grows it to 5.
     */
    public Stack(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("stack size < 0");
        }
        m_StackLen = capacity;
        m_Stack = new Object[capacity];
        m_TopIndex = -1;
    }

    //出栈
    public E pop() {
        if (!isEmpty()) {
            E fragment = peek();
            // The slot is cleared so the array no longer references the popped element.
            m_Stack[m_TopIndex] = null;
            m_TopIndex--;
            return fragment;
        }
        return null;
    }

    //进栈
    public void push(E value) {
        if (value == null) {
            return;
        }
        // Example: with the default 10 slots, the 11th push copies into a new array of 15.
        if (isFull()) {
            //容量已满时扩容5个
            Object[] old = m_Stack;
            m_StackLen += 5;
            m_Stack = new Object[m_StackLen];
            System.arraycopy(old, 0, m_Stack, 0, old.length);
        }
        m_TopIndex++;
        m_Stack[m_TopIndex] = value;
    }

    //获取栈顶元素
    public E peek() {
        if (!isEmpty()) {
            return (E) m_Stack[m_TopIndex];
        }
        return null;
    }

    //获取栈顶前一个元素
    public E prePeek() {
        // Needs at least two entries; for [A, B, C] it returns B.
        if (!isEmpty() && size() > 1) {
            return (E) m_Stack[m_TopIndex - 1];
        }
        return null;
    }

    //将显示的Fragment移动到栈顶
    public void moveToStackTop(E data) {
        try {
            if (data == null) {
                return;
            }
            if (isEmpty()) {
                return;
            }
            if (indexOf(data) < 0) {
                return;
            }
            // Rebuilds into a new array of the same capacity: other entries keep their order and
            // data goes to the last used slot, so [A, B, C] with A becomes [B, C, A] and the size
            // is unchanged.
            int len = size();

            Object temp[] = new Object[m_StackLen];
            int index = 0;
            for (int i = 0; i < len; i++) {
                if (data == m_Stack[i]) {
                    continue;
                }
                temp[index++] = m_Stack[i];
            }
            temp[len - 1] = data;
            m_Stack = temp;
        } catch (Exception exp) {
            exp.printStackTrace();
        }


    }

    public void moveToStackBottom(E data) {

        if (data == null) {
            return;
        }
        if (isEmpty()) {
            return;
        }

        if (indexOf(data) < 0) {
            return;
        }
        // Walks the whole array, empty slots included, and keeps the same used length: [A, B, C]
        // with C becomes [C, A, B].
        Object temp[] = new Object[m_StackLen];

        int index = 1;
        temp[0] = data;
        for (Object aData: m_Stack) {
            if (aData == data) {
                continue;
            }
            temp[index] = aData;
            index++;
        }

        m_Stack = temp;
    }


    //截断栈底之后的元素
    public void truncateStack(E data) {
        if (data == null) {
            return;
        }
        try {
            if (isEmpty()) {
                return;
            }
            int len = size();
            int i = 0;
            Object temp[] = m_Stack;

            // Keeps data and everything below it, dropping what was above: [A, B, C, D] truncated
            // at B becomes [A, B] with m_TopIndex 1; if data is absent nothing changes.
            for (i = 0; i < len; i++) {
                if (m_Stack[i] == data) {
                    break;
                }
            }
            if (i == len) {
                return;
            }

            m_Stack = new Object[m_StackLen];
            System.arraycopy(temp, 0, m_Stack, 0, i + 1);
            m_TopIndex = i;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void removeElement(E data) {
        // Removal by reordering: data is first moved to the top, then popped only if it really is
        // the top, so an absent element leaves the stack untouched.
        moveToStackTop(data);
        if (peek() == data) {
            pop();
        }
    }

    public void clear() {
        // Also resets capacity to the default 10, dropping any growth.
        m_StackLen = DEFAULT_CAPACITY_SIZE;
        m_Stack = new Object[DEFAULT_CAPACITY_SIZE];
        m_TopIndex = -1;
    }


    public Iterator iterator() {

        return new NavStackItr<E>();
    }

    private class NavStackItr<E> implements Iterator<E> {
        int lastRet;
        int cursor;

        public boolean hasNext() {

            // Reads m_Stack and size() on every call, so it reflects changes made to the stack
            // during iteration rather than a snapshot.
            return cursor < size();
        }

        public E next() {
            int i = cursor;
            if (i >= size()) {
                throw new NoSuchElementException();
            }
            Object[] elementData = m_Stack;
            cursor = i + 1;
            return (E) elementData[lastRet = i];
        }

        public void remove() {
            if (lastRet < 0) {
                throw new IllegalArgumentException();
            }
        }
    }
    public boolean isEmpty() {
        return m_TopIndex == -1;
    }

    private int indexOf(Object data) {
        for (int i = 0; i < size(); i++) {
            if (m_Stack[i] == data) {
                return i;
            }
        }
        return -1;
    }

    private boolean isFull() {
        // Full when the top index reaches the last slot, for example index 9 of capacity 10.
        return m_TopIndex >= m_StackLen - 1;
    }

    public int size() {
        return m_TopIndex + 1;
    }
}
