/*
 * Each test drives a fresh MainActivity the way a user would, pressing the column buttons, the
 * two-player checkbox and the reset button with performClick. It then checks the result on screen:
 * the board string is rebuilt from each cell's drawable resource and background colour, and the
 * score comes from the two player labels and their underline flags.
 */
package com.solneno;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The jobs of the game screen, through MainActivity as Robolectric launches it; the board is read
 * from the cells' images.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Column n, counted from 1, maps to BOTONES[n - 1], so a column of 0 or above 7 in jugar
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] BOTONES = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7 };
	private static final String VACIA = ".......\n";

	/**
	 * abrir replaces this before every test, so no board, score or checkbox state carries over
	 * from one test to the next.
	 */
	private MainActivity actividad;

	@Before
	public void abrir() {
		actividad = Robolectric.setupActivity(MainActivity.class);
	}

	private void jugar(int... columnas) {
		for (int columna : columnas)
			actividad.findViewById(BOTONES[columna - 1]).performClick();
	}

	/**
	 * Each click toggles the checkbox, which starts unchecked, so a second call turns two-player
	 * mode off again.
	 */
	private void humano() {
		actividad.findViewById(R.id.chkHuman).performClick();
	}

	/** Top row first: '.' empty, 'B' white, 'R' red; lower case marks a highlighted piece. */
	private String tablero() {
		StringBuilder texto = new StringBuilder();
		// Steps through the resource ids numerically, so this relies on fila_1 to fila_6 being
		// consecutive ids in top-to-bottom order.
		for (int fila = R.id.fila_1; fila <= R.id.fila_6; fila++) {
			LinearLayout ll = actividad.findViewById(fila);
			for (int ii = 0; ii < ll.getChildCount(); ii++) {
				ImageView celda = (ImageView) ll.getChildAt(ii);
				int imagen = Shadows.shadowOf(celda.getDrawable()).getCreatedFromResId();
				// Any other drawable becomes '?', so an unexpected image makes the string
				// comparison fail.
				char c = imagen == R.drawable.ic_blanca ? 'B' : imagen == R.drawable.ic_roja ? 'R' : imagen == R.drawable.inc_sinjugar ? '.' : '?';
				// Only a ColorDrawable of exactly rgb(0, 187, 255) counts as highlighted; any
				// other background leaves the letter upper case.
				boolean resaltada = celda.getBackground() instanceof ColorDrawable
						&& ((ColorDrawable) celda.getBackground()).getColor() == Color.rgb(0, 187, 255);
				texto.append(resaltada ? Character.toLowerCase(c) : c);
			}
			texto.append('\n');
		}
		return texto.toString();
	}

	private void assertMarcador(String jugador1, String jugador2, boolean turnoJugador1) {
		TextView txtJugador1 = actividad.findViewById(R.id.txtJugador1);
		TextView txtJugador2 = actividad.findViewById(R.id.txtJugador2);
		assertEquals(jugador1, txtJugador1.getText().toString());
		assertEquals(jugador2, txtJugador2.getText().toString());
		// The underline marks whose turn it is, and these two checks together require exactly one
		// label to be underlined.
		assertEquals(turnoJugador1, (txtJugador1.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		assertEquals(!turnoJugador1, (txtJugador2.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
	}

	@Test
	public void abreLaPantalla() {
		assertMarcador("0", "0", true);
		assertEquals(VACIA.repeat(6), tablero());
		assertFalse(((CheckBox) actividad.findViewById(R.id.chkHuman)).isChecked());
		for (int boton : BOTONES)
			assertTrue(actividad.findViewById(boton).isShown());
		assertTrue(actividad.findViewById(R.id.btnReset).isShown());
	}

	@Test
	public void laFichaCaeYElOrdenadorContesta() {
		jugar(4);
		// White lands on the bottom of column 4, the computer answers with red in column 3, and
		// the turn returns to player 1.
		assertEquals(VACIA.repeat(5) + "..RB...\n", tablero());
		assertMarcador("0", "0", true);
	}

	@Test
	public void unaColumnaLlenaNoHaceNada() {
		humano();
		// Six pieces fill column 1, so the seventh click changes neither the board nor whose turn
		// it is.
		jugar(1, 1, 1, 1, 1, 1);
		String lleno = tablero();
		jugar(1);
		assertEquals(lleno, tablero());
		assertMarcador("0", "0", true);
	}

	@Test
	public void dosJugadoresAlternan() {
		humano();
		jugar(1);
		assertMarcador("0", "0", false);
		jugar(2);
		assertEquals(VACIA.repeat(5) + "BR.....\n", tablero());
		assertMarcador("0", "0", true);
	}

	@Test
	public void cuatroEnRayaGanaYTerminaElJuego() {
		humano();
		// White's fourth piece in column 1 completes the vertical line; the later move in column 5
		// is ignored because the game is over.
		jugar(1, 2, 1, 2, 1, 2, 1);
		String ganado = VACIA.repeat(2) + "b......\nbR.....\nbR.....\nbR.....\n";
		assertEquals(ganado, tablero());
		assertMarcador("1", "0", true);
		jugar(5);
		assertEquals(ganado, tablero());
	}

	@Test
	public void unaDiagonalResaltaSoloSusCuatroFichas() {
		humano();
		// White ends on the rising diagonal from column 1 to column 4; the other white pieces in
		// columns 6 and 7 stay upper case.
		jugar(1, 2, 2, 3, 6, 3, 3, 4, 7, 4, 7, 4, 4);
		assertEquals(VACIA.repeat(2) + "...b...\n..bR...\n.bRR..B\nbRRR.BB\n", tablero());
		assertMarcador("1", "0", true);
	}

	@Test
	public void ganaEnHorizontalYEnLaDiagonalQueBajaDesdeLaColumna7() {
		humano();
		jugar(1, 1, 2, 2, 3, 3, 4);
		assertEquals(VACIA.repeat(4) + "RRR....\nbbbb...\n", tablero());
		actividad.findViewById(R.id.btnReset).performClick();
		// The winning diagonal runs from column 4 in the fifth row down to column 7 in the second
		// row, which brings white's score to 2.
		jugar(6, 4, 4, 5, 5, 4, 4, 5, 5, 7, 7, 6, 6, 1, 4);
		assertEquals(".......\n...b...\n...Bb..\n...RRb.\n...BBRb\nR..RRBR\n", tablero());
		assertMarcador("2", "0", true);
	}

	@Test
	public void nuevoJuegoLimpiaElTableroYAbreElGanador() {
		humano();
		// Red's fourth piece in column 2 wins, making the score 0 to 1.
		jugar(1, 2, 1, 2, 1, 2, 3, 2);
		assertMarcador("0", "1", false);
		humano();
		// With two-player mode off, reset lets the computer open for red in column 4, then hands
		// the turn to player 1.
		actividad.findViewById(R.id.btnReset).performClick();
		assertEquals(VACIA.repeat(5) + "...R...\n", tablero());
		assertMarcador("0", "1", true);
	}

	@Test
	public void elMenuTieneAjustes() {
		ActionMenuView menu = buscarMenu(actividad.getWindow().getDecorView());
		assertEquals(actividad.getString(R.string.menu_settings), menu.getMenu().findItem(R.id.menu_settings).getTitle());
	}

	/**
	 * Searches depth-first and returns the first ActionMenuView it meets in child order, or null
	 * if the tree has none.
	 */
	private static ActionMenuView buscarMenu(View vista) {
		if (vista instanceof ActionMenuView)
			return (ActionMenuView) vista;
		if (vista instanceof ViewGroup)
			for (int ii = 0; ii < ((ViewGroup) vista).getChildCount(); ii++) {
				ActionMenuView menu = buscarMenu(((ViewGroup) vista).getChildAt(ii));
				if (menu != null)
					return menu;
			}
		return null;
	}
}
