package com.solneno;

/**
 * Decides the computer's move; the board is indexed [column][row] with 7 columns of 6 cells, row 0
 * the bottom, 0 empty, 1 white, 2 red.
 */
public class Jugador {

	/**
	 * Tries the rules in a fixed order and keeps the first column that is not -1; returns -1 only
	 * when every column is full.
	 */
	public static int Jugar(int[][] tablero) {

		int resultado = -1;
	
		if ( resultado == -1) 
			resultado = Jugador.defensaHorizontal(tablero);
		if ( resultado == -1) 
			resultado = Jugador.defensaVertical(tablero);
	
		if ( resultado == -1) 
			resultado = Jugador.ataque1(tablero);
		if ( resultado == -1) 
			resultado = Jugador.ataque2(tablero);
		if ( resultado == -1) 
			resultado = Jugador.ataque3(tablero);

		if ( resultado == -1) 
			resultado = Jugador.ataqueMin(tablero);
		
		return resultado;
	}

	/**
	 * Detecta cuatro posiciones horizontales seguidas ocupadas por fichas blancas
	 * o libres y jugables, y devuelve la ultima columna libre de ese tramo.
	 * @param tablero
	 * @return
	 */
	private static int defensaHorizontal(int[][] tablero) {
		final int COLUMNAS =7;
		final int FILAS = 6;
		int posX = 0;
		int conteo = 0;

		// The outer loop walks rows and the inner one columns, so a run counts cells along one
		// row.
		for ( int jj = 0; jj < FILAS ; jj++) {
			posX = -1;
			conteo = 0;

			for ( int ii = 0; ii < COLUMNAS; ii++) {
				if ( tablero[ii][jj] == 0 ) {//---El indice esta libre
					// An empty cell with an empty cell below it cannot be played yet, so it breaks
					// the run.
					if (( jj !=  0 ) && (tablero[ii][jj-1] == 0 )  ){
						conteo = 0;
						posX = -1;
					}
					else {
						posX = ii;
						conteo++;
					}
				}
				else if ( tablero[ii][jj] ==1 ) {
					conteo++;
				}
				else {
					posX = -1;
					conteo = 0;
				}
				
				// The returned column is the last empty cell seen; a run of four white cells with
				// no empty one returns -1.
				if ( conteo == 4)
					return posX;
			}
		}
		return -1;
	}

	/**
	 * Si hay dos bolas blancas verticales en lo alto de una columna con espacio, completar.
	 * @param tablero
	 * @return
	 */
	private static int defensaVertical(int[][] tablero) {
		final int COLUMNAS =7;
		int conteo = 0;
		
		// Only columns whose top cell is free are scanned, from the top down, skipping empty
		// cells.
		for ( int ii = 0; ii < COLUMNAS; ii++) 
			if ( tablero[ii][tablero[ii].length-1] == 0 ) {
				conteo = 0;
				for ( int jj = tablero[ii].length-1; jj >= 0 ; jj--) {
					if ( tablero[ii][jj] == 1 ) {
						conteo++;
						// Any two white pieces above the first red one trigger the move, even if
						// they are not adjacent.
						if ( conteo > 1)
							return ii;
					}
					else if ( tablero[ii][jj] != 0)
						break;
				}
			}
	   return -1;
	}

	/**
	 * Juega en la primera columna con espacio cuya ficha superior es roja.
	 * @param tablero
	 * @return
	 */
	private static int ataque1(int[][] tablero) {
		int anterior = 0;

		for (int i = 0; i < 7; i++) {
			boolean vacio = false;

			anterior = 0;
			for (int j = 0; j < 6; j++) {
				if (tablero[i][j] == 0) {
					vacio = true;
					break;
				}
				// After the loop, anterior holds the piece just below the first free cell, or 0
				// for an empty column.
				anterior = tablero[i][j];
			}

			if (vacio && anterior == 2)
				return i;

		}

		return -1;
	}

	/**
	 * Recorriendo las filas de arriba hacia abajo, juega en la primera posicion
	 * libre de una fila si la ficha anterior de esa fila es roja.
	 * 
	 * @param tablero
	 * @return
	 */
	private static int ataque2(int[][] tablero) {
		int anterior = 0;

		// Scans rows from the top down; i is used as a column index, so the move is the first
		// column in that row whose cell is empty.
		for (int j = 5; j >= 0; j--) {
			int i;

			boolean vacio = false;

			anterior = 0;
			for (i = 0; i < 7; i++) {
				if (tablero[i][j] == 0) {
					vacio = true;
					break;
				}
				anterior = tablero[i][j];
			}

			if (vacio && anterior == 2)
				return i;

		}

		return -1;
	}

	/**
	 * Devuelve la primera columna con mas posiciones vacias.
	 * @param tablero
	 * @return
	 */
	private static int ataque3(int[][] tablero) {
		int conteo = 0;
		int resultado = -1;
		
		for (int i = 0; i < 7; i++) {
			int conteoAux = 0;
			for (int j = 0; j < 6; j++) {
				if (tablero[i][j] == 0)
					conteoAux++;
			}
			// Strict comparison keeps the lowest column on ties; with a full board it stays -1.
			if ( conteoAux > conteo) {
				conteo = conteoAux;
				resultado = i;
			}
		}
		
		return resultado;
	}

	private static int ataqueMin(int[][] tablero) {
		for (int i = 0; i < 7; i++) {
			boolean vacio = false;

			for (int j = 0; j < 6; j++) {
				if (tablero[i][j] == 0) {
					vacio = true;
					break;
				}
			}

			if (vacio )
				return i;

		}

		return -1;
	}
}
