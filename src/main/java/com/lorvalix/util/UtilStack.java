/*
 * Wraps an ArrayList as a last-in-first-out stack whose top is the end of the list.
 */
package com.lorvalix.util;

import java.util.ArrayList;

/***
 * 栈操作类
 * @param <T>
 */
public class UtilStack<T> {
	
	ArrayList<T> stack = new ArrayList<T>();//可改变长度的数组
	
		/**
		 * An empty stack returns null, which looks the same as a pushed null value.
		 */
		public T pop(){//弹出操作
			T obj=null;
			if(this.stack.size()>0){
				obj=this.stack.get(this.stack.size()-1);
				this.stack.remove(this.stack.size()-1);	
			}		
			return obj;
		}
		
		public void push(T t){//压入操作
			this.stack.add(this.stack.size(),t);//在指定的位置插入指定的元素
		}
		
		
		public boolean isEmpty(){//判断栈是否为空
			if(this.stack.size()<=0){
				return true;
			}
			return false;
		}
		
		/***
		 * 获取栈的大小
		 * */
		public int stacksize(){
			return stack.size();
		}
		
		/**
		 * Returns the backing list itself, so any change made through it alters the stack.
		 */
		public ArrayList<T> getPstack() {
			return stack;
		}
		
}
