package com.solneno;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jugador.Jugar on built boards: each board leaves the rules before the one it names silent. */
public class JugadorTest {

	/** Top row first: 'B' white, 'R' red, anything else empty; returned as [column][row], row 0 the bottom. */
	private static int[][] tablero(String texto) {
		// The text holds six rows, top first. split drops the trailing empty string, so the final
		// newline adds no seventh row.
		String[] filas = texto.split("\n");
		int[][] tablero = new int[7][6];
		for (int jj = 0; jj < 6; jj++)
			for (int ii = 0; ii < 7; ii++) {
				// Row 0 is the bottom, so it reads the last text line.
				char c = filas[5 - jj].charAt(ii);
				tablero[ii][jj] = c == 'B' ? 1 : c == 'R' ? 2 : 0;
			}
		return tablero;
	}

	@Test
	public void defensaHorizontalCierraElHuecoDeUnaFila() {
		// Columns are 0-based: whites at 1, 2 and 4 leave the gap at index 3.
		assertEquals(3, Jugador.Jugar(tablero(".......\n".repeat(5) + "RBB.B..\n")));
	}

	@Test
	public void defensaVerticalTapaDosBlancasEnLoAlto() {
		assertEquals(1, Jugador.Jugar(tablero(".......\n".repeat(4) + ".B.R...\nRBBRBBR\n")));
	}

	@Test
	public void ataque1JuegaSobreSuRoja() {
		assertEquals(2, Jugador.Jugar(tablero(".......\n".repeat(4) + "...R...\nBBRBBRB\n")));
	}

	@Test
	public void ataque2SigueUnaRojaEnLaFilaMasAlta() {
		assertEquals(1, Jugador.Jugar(tablero("R......\nB...B..\nR.B.R..\nB.R.B..\nRBBBRB.\nBRRRBR.\n")));
	}

	@Test
	public void ataque3BuscaLaColumnaMasVacia() {
		assertEquals(6, Jugador.Jugar(tablero(".......\n.......\n.B.B...\n.R.R...\n.R.R...\nBRBRBB.\n")));
	}

	@Test
	public void tableroLlenoDevuelveMenosUno() {
		assertEquals(-1, Jugador.Jugar(tablero("RRRRRRR\n".repeat(6))));
	}
}
