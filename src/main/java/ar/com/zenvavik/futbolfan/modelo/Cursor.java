package ar.com.zenvavik.futbolfan.modelo;

public interface Cursor<E> {

	/**
	 * Moves the cursor to an absolute position.
	 * 
	 * @param posicion
	 *            the zero-based position to move to.
	 * @return whether the requested move succeeded.
	 */
	boolean mover(int posicion);

	/**
	 * Moves the cursor to the next element.
	 * 
	 * @return whether the move succeeded.
	 */
	boolean siguiente();

	/**
	 * Returns the current element.
	 */
	E obtener();

	/**
	 * Returns the current element, detached from the cursor.
	 */
	E desprender();

	/**
	 * Returns the total number of elements in the cursor.
	 */
	int cantidad();

	/**
	 * Closes the cursor.
	 */
	void cerrar();

	/**
	 * Shared empty cursor: count is 0, every move fails, reads return null and closing does
	 * nothing.
	 */
	public static final Cursor<?> VACIO = new Cursor<Object>() {

		@Override
		public int cantidad() {
			return 0;
		}

		@Override
		public void cerrar() {
		}

		@Override
		public Object desprender() {
			return null;
		}

		@Override
		public boolean mover(int posicion) {
			return false;
		}

		@Override
		public Object obtener() {
			return null;
		}

		@Override
		public boolean siguiente() {
			return false;
		}

	};

}
