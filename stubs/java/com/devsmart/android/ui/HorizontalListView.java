/*
 * Stand-in for the devsmart HorizontalListView widget, written from the app's callers: an
 * AdapterView that lays out all the adapter's items in a row, left to right, scrolls them on a
 * horizontal drag and reports a tap on an item to its OnItemClickListener.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int desplazamiento;
	private int anchoTotal;
	private float xInicial;
	private float ultimoX;
	private boolean arrastrando;
	private final int umbral;

	private final DataSetObserver observador = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		umbral = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observador);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observador);
		}
		desplazamiento = 0;
		requestLayout();
	}

	/**
	 * This list keeps no selection.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height, the list is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View hijo = adapter.getView(0, getChildCount() > 0 ? getChildAt(0) : null, this);
			hijo.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			setMeasuredDimension(getMeasuredWidth(), resolveSize(hijo.getMeasuredHeight(), heightMeasureSpec));
		}
	}

	/**
	 * Builds one child per item, reusing the previous child at the same position, and places them
	 * side by side; the scroll offset is kept within the new width.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View[] anteriores = new View[getChildCount()];
		for (int i = 0; i < anteriores.length; i++) {
			anteriores[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int x = 0;
		int alto = bottom - top;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View hijo = adapter.getView(i, i < anteriores.length ? anteriores[i] : null, this);
			LayoutParams params = hijo.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(hijo, -1, params, true);
			hijo.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(alto, MeasureSpec.EXACTLY), 0, params.height));
			hijo.layout(x, 0, x + hijo.getMeasuredWidth(), hijo.getMeasuredHeight());
			x += hijo.getMeasuredWidth();
		}
		anchoTotal = x;
		int previo = desplazamiento;
		desplazamiento = 0;
		desplazar(previo);
	}

	/**
	 * Moves the row dx pixels to the left (right when negative), between its two ends.
	 */
	private void desplazar(int dx) {
		int nuevo = Math.max(0, Math.min(desplazamiento + dx, anchoTotal - getWidth()));
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(desplazamiento - nuevo);
		}
		desplazamiento = nuevo;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evento) {
		switch (evento.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInicial = ultimoX = evento.getX();
			arrastrando = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			arrastrando = arrastrando || Math.abs(evento.getX() - xInicial) > umbral;
			if (arrastrando) {
				desplazar((int) (ultimoX - evento.getX()));
				ultimoX = evento.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A touch that never became a drag is a tap on the item under it.
			for (int i = 0; !arrastrando && i < getChildCount(); i++) {
				View hijo = getChildAt(i);
				if (evento.getX() >= hijo.getLeft() && evento.getX() < hijo.getRight()) {
					performItemClick(hijo, i, adapter.getItemId(i));
				}
			}
			return true;
		}
		return super.onTouchEvent(evento);
	}
}
