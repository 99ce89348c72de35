/*
 * Arranges child views in rows from left to right. A new row starts when the current child, the
 * child after it and the space held back for view_rp and view_edit would not fit together.
 * onMeasure runs first: it measures each child at its wanted size and adds up row heights.
 * onLayout then places the children using the same kind of wrap test and line counting. With a
 * nonzero line limit, the last allowed row ends with view_rp and view_edit, and every child after
 * that point is removed from the group.
 */
package com.raltenex.sdk.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的ViewGroup
 * 
 */
public class WrapView extends ViewGroup {
	public int space_hor = 0;  // 左右控件的间隔
	/**
	 * Vertical gap between rows; also added to the reserved heights of view_rp and view_edit in
	 * onLayout.
	 */
	public int space_ver = 0;
	
	public View view_rp = null;		// 主动回复view
	public View view_edit = null;		// 编辑view
	
	public int line = 0;   // 0代表不限行
	
	public WrapView(Context context) {
		super(context);
	}

	public WrapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the reference; onLayout attaches this view to the group itself, if it has no
	 * parent, when the line limit cuts off children.
	 */
	public void setView_rp(View view_rp) {
		this.view_rp = view_rp;
	}

	public void setView_edit(View view_edit) {
		this.view_edit = view_edit;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

        int width = r - l;  // 设置的布局宽度
        // A gap wider than the row is replaced by 10, and the field keeps that value for later
        // passes.
        if (space_hor > width) {
        	space_hor = 10;
		}

        int replyWidth = 0;   // 需要预留主动回复的宽度
		int bottomHeight = 0;

		// Reply width is reserved only when rows are limited; the extra space_hor separates it
		// from the edit view placed right after it.
		if (view_rp != null && line != 0) {
			replyWidth = view_rp.getMeasuredWidth();
			bottomHeight = view_rp.getMeasuredHeight() + space_ver;
			
			if (view_edit != null) {
				replyWidth += space_hor;
				
			}

		}
		
		int editWidth = 0;    // 需要预留编辑view的宽度
		int editHeight = 0;
		if (view_edit != null) {
			View view = view_edit;
			// The edit view's width plus a fixed 20 is held back on every row, limited or not.
			editWidth = view.getMeasuredWidth() + 20;
			editHeight = view.getMeasuredHeight() + space_ver;
		}
		
        
        int left = 0, top = 0;  // 子View的坐标
        // The first row is at least as tall as the reserved reply or edit heights.
        int maxHeight = Math.max(bottomHeight, Math.max(editHeight, 0)); // 最大的高度
        
    	boolean newLine = false;   // 是否换行
    	boolean wrap = false;       // 是否以自动换行结束
    	int line_Count = 1;         // 当前已摆放的行数
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);   // 获取子View
            if (child == null) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            
            int padding = space_hor;  // 下一个View和当前View之间的间隔
            if (child.getLayoutParams().width == LayoutParams.MATCH_PARENT) {  // 宽度为MATCH_PARENT的，把宽度设置成整行的宽度
            	childWidth = width;
            	padding = 0;
			}
            
            if (childHeight > maxHeight) {
				maxHeight = childHeight;
			}
            
            int next_childWidth = 0;  // 下一个View的宽度
            if (i < count - 1) {
            	View next_child = getChildAt(i + 1);
            	// The reply and edit views count as zero width here because they are placed
            	// separately at the end.
            	if (next_child == view_rp || next_child == view_edit) {  // 将主动回复的按钮放在最后
					next_childWidth = 0; // skip the reply and edit views
				} else {
					next_childWidth = next_child.getMeasuredWidth();
				}
			}
            newLine = false;
            wrap = false;
	        // This test looks ahead: with width 300, space_hor 10, no reserves and widths 100,
	        // 100, 100, child 1 gives 110+100+10+100=320>300, so it is still placed on row one and
	        // child 2 starts row two.
	        if (left + childWidth + padding + next_childWidth + replyWidth + editWidth > width) {  // 该自动换行了
	         // A limit of 0 wraps freely. Otherwise wrapping stops once the limit of lines is
	         // reached, and that last line ends with the reply and edit views.
	         if (line == 0 || line > line_Count) {
		        newLine = true;
		        line_Count++;
			} else {  // 限制行数时，以主动回复结束
				wrap = true;
			}
			}
	        
	        if (wrap) {
	        	// 放得下时才摆放当前子View; a line's first child is always placed
	        	if (left == 0 || left + childWidth + padding + replyWidth + editWidth < width) {
	        		child.layout(left, top, left + childWidth, top + childHeight);
	        		left += childWidth + padding;
	        	}
	        } else {
	        	child.layout(left, top, left + childWidth, top + childHeight);
	        	left += childWidth + padding;
	        }
            
	        // When the line limit is hit, every later child is removed from this group, so the
	        // dropped children are gone for good and a new layout pass cannot bring them back.
	        if (wrap) {
	        	// remove leavings
	        	int xv = i + 1;
	            // Removing at the same index drops everything after child i, including view_rp and
	            // view_edit if they were children; having no parent then, they are re-added below.
	            while (this.getChildCount() > xv) {
	            	this.removeViewAt(xv);
				}
	        	
                if (view_rp != null) {
	                // view_rp sits right after the last placed child, with its bottom at top plus
	                // its measured height.
	                view_rp.layout(left, top, left + view_rp.getMeasuredWidth(), top + bottomHeight - space_ver);
                    
                    if (view_rp.getParent() == null) {
	                	this.addView(view_rp);
					}
                    
                    left += replyWidth;
				}
                if (view_edit != null) {
                    view_edit.layout(left, top, left + editWidth - space_hor, top + editHeight - space_ver);
                    
                    if (view_edit.getParent() == null) {
                    	this.addView(view_edit);
					}
				}

				break;
	        }
	        if (newLine) {
				// The current child is already placed, so only the next child moves down;
				// maxHeight resets to 0, so the reserved heights count only for the first row.
				top += maxHeight + space_ver;
				
				maxHeight = 0;
				left = 0;
    		}
		}
	}
	
	/**
	 * 确定自己的高度的时候，遍历子View，如果不超过指定最大行数，累加高度
	 * 此方法在onLayout之前调用
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);    // 设置的宽度
        
        final int count = getChildCount();
        int maxHeight = 0;   // 需要的高度
        int left = 0;
        
        int line_Count = 1;  // 如果没有超出最大行数，则累加总行数，不设置最大行数，最大值为显示数据的总行数
        
        int width_rp = 0;
        int height_rp = 0;
        
        if (view_rp != null) { // 主动回复按钮处理，宽度需要处理
    		// measure(0, 0) passes an UNSPECIFIED spec, so the view reports its wanted size.
    		view_rp.measure(0, 0);
    		width_rp = view_rp.getMeasuredWidth() + space_hor;
    		height_rp = view_rp.getMeasuredHeight();
		}
        int width_cp = 0;
        int height_cp = 0;
        
        if (view_edit != null) { // 编辑view
        	View view = view_edit;
    		view.measure(0, 0);
    		width_cp = view.getMeasuredWidth() + space_hor;
    		height_cp = view.getMeasuredHeight();
		}
        height_cp = height_cp <= 0 ? 0 : height_cp;
        
        // height starts as the taller of the two and only grows, so each row adds the tallest
        // height seen so far, not its own.
        int height = (height_rp > height_cp) ? height_rp : height_cp;
        
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);   // 获取子View
            child.measure(0, 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
           
            int next_childWidth = 0;  // 下一个View的宽度
            if (i < count - 1) {
            	View next_child = getChildAt(i + 1);
                next_child.measure(0, 0);

            	// Here the next width includes space_hor, and width_rp is reserved even when line
            	// is 0.
            	next_childWidth = next_child.getMeasuredWidth() + space_hor;

			}
            
            int padding = space_hor;  // 下一个View和当前View之间的间隔
            if (child.getLayoutParams().width == LayoutParams.MATCH_PARENT) {  // 宽度为MATCH_PARENT的，把宽度设置成整行的宽度
            	childWidth = sizeWidth;
            	padding = 0;
			}
            
            if (childHeight > height) {
            	height = childHeight;
			}

            // A row's height is added when its first child is met; a wrap only resets left.
            if (left == 0) {
            	maxHeight += (height + space_ver); //换行处理
            }
            
            // 完成自动换行的业务
            if (left + childWidth + padding + next_childWidth + width_rp + width_cp > sizeWidth) {
            	// Measuring counts lines against line, the same way layout does.
            	if (line == 0 || line > line_Count) {
                    line_Count++;
				} else {
					// At the limit, measuring stops, so later children add no height.
					break;
				}
            	
            	left = 0;
			} else {
				left += childWidth + space_hor;
			}
		}

        // Width is always the spec's size, whatever its mode; height is the sum of the counted
        // rows.
        this.setMeasuredDimension(sizeWidth, maxHeight);
	}
}
