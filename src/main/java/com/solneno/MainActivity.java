/*
 * Runs a four-in-a-row game on a grid of 7 columns and 6 rows of image views, where two players
 * take turns dropping pieces. A column button leads to setJugada, which finds the lowest free
 * cell, paints it and records 1 or 2 in _tablero. Then verificarGanador scans vertical, horizontal
 * and both diagonal directions for four in a row. The scans share _bolasGanador, which ends up
 * holding the winning views so they can be highlighted. On the second player's turn, with the
 * human checkbox unchecked, Jugador.Jugar picks the column and the move goes through the same
 * setJugada path.
 */
package com.solneno;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Indexed [column][row], with row 0 as the first cell filled; 0 is empty, 1 the first player
	 * and 2 the second.
	 */
	private int[][] _tablero = new int[7][6];
	/**
	 * Not flipped after a win, so while the game is over it still names the winner.
	 */
	private boolean _activoJugador1 = true;
	
	private TextView _txtJugador1;
	private TextView _txtJugador2; 
	private int _ganadosJugador1 = 0;
	private int _ganadosJugador2 = 0;
	
	private CheckBox _chkHuman;

	private boolean _juegoTerminado = false;
	/**
	 * Views of the run the current scan is counting; after a win it holds exactly the four winning
	 * cells.
	 */
	private ArrayList<ImageView> _bolasGanador = new ArrayList<ImageView>();
	
	/**
	 * Indexed [row][column], the reverse of _tablero's order.
	 */
	private ArrayList<ArrayList<ImageView>> _bolas = new ArrayList<ArrayList<ImageView>>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		_txtJugador1 = findViewById(R.id.txtJugador1);
		_txtJugador1.setText("0");
		_txtJugador1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		_txtJugador2 = findViewById(R.id.txtJugador2);
		_txtJugador2.setText("0");
		_chkHuman = findViewById(R.id.chkHuman);
		_chkHuman.setChecked(false);
		
		View btn = findViewById(R.id.btn1);
		btn.setOnClickListener( this );
		btn = findViewById(R.id.btn2);
		btn.setOnClickListener( this );
		btn = findViewById(R.id.btn3);
		btn.setOnClickListener( this );
		btn = findViewById(R.id.btn4);
		btn.setOnClickListener( this );
		btn = findViewById(R.id.btn5);
		btn.setOnClickListener( this );
		btn = findViewById(R.id.btn6);
		btn.setOnClickListener( this );
		btn = findViewById(R.id.btn7);
		btn.setOnClickListener( this );
		
		btn = findViewById(R.id.btnReset);
		btn.setOnClickListener( resetClick );

		//--------Llenamos la grid de bolas
		llenarBolas(R.id.fila_6);
		llenarBolas(R.id.fila_5);
		llenarBolas(R.id.fila_4);
		llenarBolas(R.id.fila_3);
		llenarBolas(R.id.fila_2);
		llenarBolas(R.id.fila_1);
	}

	private void llenarBolas(int idFila) {
		LinearLayout ll = findViewById( idFila);
		ArrayList<ImageView> fila = new ArrayList<ImageView>();
		int childcount = ll.getChildCount();
		for (int i=0; i < childcount; i++) {
		     fila.add((ImageView) ll.getChildAt(i));	
		}
		_bolas.add(fila);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		
		// Clicks after a win are ignored until reset clears _juegoTerminado.
		if ( !_juegoTerminado) {
			int posicion = -1;
			switch (v.getId()) {
				case (R.id.btn1):
				   posicion = 0;
				   break;
				case (R.id.btn2):
				   posicion = 1;
				   break;
				case (R.id.btn3):
				   posicion = 2;
				   break;
				case (R.id.btn4):
				   posicion = 3;
				   break;
				case (R.id.btn5):
				   posicion = 4;
				   break;
				case (R.id.btn6):
				   posicion = 5;
				   break;
				case (R.id.btn7):
				   posicion = 6;
				   break;				
			}
			// An unknown view id leaves -1, which setJugada ignores.
			setJugada(posicion);
		}		
	}
	
	private void setJugada(int columna) {
		if ( columna == -1)
			return;

		int[] celdas = _tablero[columna];
		int posFila = -1;
		
		// The first 0 from index 0 up is the landing cell; in a full column posFila stays -1, so
		// the move and the turn change are both skipped.
		for ( int ii = 0 ; ii < celdas.length ;ii++) 
			if ( celdas[ii] == 0 ) {
				posFila = ii;
				break;
			}

		if ( posFila >= 0 )
		{
			int color = R.drawable.ic_blanca;
			if ( !_activoJugador1 )
				color = R.drawable.ic_roja;
			ImageView bola = _bolas.get(posFila).get(columna);
			if ( bola != null)
				bola.setImageResource(color);
			
			// The board must be written before verificarGanador, which reads _tablero.
			if ( _activoJugador1 )
				celdas[posFila] = 1;
			else
				celdas[posFila] = 2;
				
			verificarGanador(celdas[posFila]);
		}
	}

	private void jugarAutomatico() {
		setJugada (Jugador.Jugar(_tablero));
	}

	/**
	 * Each check looks for the colour just placed, and the first one to find four stops the rest,
	 * leaving its run in _bolasGanador.
	 */
	private void verificarGanador(int color) {
		_bolasGanador.clear();
		_juegoTerminado = verificaVertical(color);
		
		if ( !_juegoTerminado )
			_juegoTerminado = verificaHorizontal(color);
		if ( !_juegoTerminado )
			_juegoTerminado = verificaDiagonal_I_D(color);
			
		// Starts at rows 1 and 2 of the left edge cover diagonals that miss row 0; a start at row
		// 3 would have at most three cells.
		if ( !_juegoTerminado )
			for ( int ii = 1; ii < 3; ii++) { 
				if ( verificaDiagonal_I_D(color, 0, ii)) {
					_juegoTerminado = true;
					break;
				}
			}
		
		if ( !_juegoTerminado )
			_juegoTerminado = verificaDiagonal_D_I(color);
		
		if ( !_juegoTerminado )
		{
			// Same as above, for diagonals starting at right edge column 6.
			for ( int ii = 1; ii < 3; ii++) { 
				if ( verificaDiagonal_D_I(color, 6, ii)) {
					_juegoTerminado = true;
					break;
				}
			}
		}
		
		if ( _juegoTerminado ) {
			for ( ImageView view : _bolasGanador) 				
				view.setBackgroundColor( Color.rgb(0, 187, 255));
			
			if ( _activoJugador1)
			{
				_ganadosJugador1++;
				_txtJugador1.setText( Integer.toString(_ganadosJugador1));
			}
			else
			{
				_ganadosJugador2++;
				_txtJugador2.setText( Integer.toString(_ganadosJugador2));				
			}		
		}
		else
			_activoJugador1 = !_activoJugador1;
		
		if ( _activoJugador1) {
			_txtJugador1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			_txtJugador2.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
		}
		else {
			_txtJugador1.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
			_txtJugador2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		}

		// Its setJugada call re-enters this method, which passes the turn back, so this recursion
		// stops after one move; if Jugar returns -1, nothing is played.
		if ( !_juegoTerminado && !_activoJugador1 && !_chkHuman.isChecked() )
			jugarAutomatico();
	}
	
	private boolean verificaDiagonal_I_D(int color) {
		boolean encontrado = false;
		
		for ( int ii = 0; ii < 7; ii++) { 
			if ( verificaDiagonal_I_D(color, ii, 0)) {
				encontrado = true;
				break;
			}
		}

		return encontrado;
	}

	private boolean verificaDiagonal_I_D(int color, int posX, int posY) {
		int conteo= 0;
		_bolasGanador.clear();
	
		// Walks with column rising as row rises; for example posX=0, posY=1 visits (0,1), (1,2),
		// (2,3), (3,4) and (4,5), then stops at row 6.
		for ( int jj = posY; jj < 6 && posX+jj-posY < 7; jj++) {
			if (_tablero[posX+jj-posY][jj] == 0 )  {
				_bolasGanador.clear();
			}
			
			if ( _tablero[posX+jj-posY][jj] == color) {
				conteo++;
				_bolasGanador.add(_bolas.get(jj).get(posX+jj-posY));
				if ( conteo == 4 )
					return true;
			}
			else  {
				_bolasGanador.clear();
				conteo = 0;
			}
		}
		return false;
	}

	private boolean verificaDiagonal_D_I(int color) {
		boolean encontrado = false;
		
		for ( int ii = 6; ii >= 0; ii--) { 
			if ( verificaDiagonal_D_I(color, ii, 0)) {
				encontrado = true;
				break;
			}
		}

		return encontrado;
	}

	
	private boolean verificaDiagonal_D_I(int color, int posX, int posY) {
		int conteo = 0;
		_bolasGanador.clear();

		// Column falls as row rises; posX=2, posY=0 visits only (2,0), (1,1) and (0,2), too short
		// to win.
		for ( int jj = posY; jj < 6 && posX-jj+posY >= 0; jj++) {
			if (_tablero[posX-jj+posY][jj] == 0 )  {
				_bolasGanador.clear();
			}			
			
			if ( _tablero[posX-jj+posY][jj] == color) {
				conteo++;
				_bolasGanador.add(_bolas.get(jj).get(posX-jj+posY));
				if ( conteo == 4 )
					return true;
			}
			else  {
				_bolasGanador.clear();
				conteo = 0;
			}
		}
		return false;
	}

	private boolean verificaVertical(int color) {

		for ( int ii = 0; ii < 7; ii++) {
			_bolasGanador.clear();
			int conteo = 0;
			// Cells above the first empty one are also empty, so the column scan stops there.
			for ( int jj = 0; jj < _tablero[ii].length ; jj++) {
				if (_tablero[ii][jj] == 0 )  {
					_bolasGanador.clear();
					break;
				}
				if ( _tablero[ii][jj] == color) {
					conteo++;
					_bolasGanador.add(_bolas.get(jj).get(ii));
					if ( conteo == 4 )
						return true;
				}
				else  {
					_bolasGanador.clear();
					conteo = 0;
				}
			}
		}
		return false;
	}

	private boolean verificaHorizontal(int color) {

		for ( int jj = 5; jj >= 0; jj--) {
			_bolasGanador.clear();
			int conteo = 0;
			for ( int ii = 0; ii < 7 ; ii++) {
				if ( _tablero[ii][jj] == color) {
					conteo++;
					_bolasGanador.add(_bolas.get(jj).get(ii));
					if ( conteo == 4 )
						return true;
				}
				else  {
					_bolasGanador.clear();
					conteo = 0;
				}
			}
		}
		return false;
	}

	/**
	 * Set by a field initializer, so it exists before onCreate registers it.
	 */
	View.OnClickListener resetClick = new View.OnClickListener(){
		@Override
		public void onClick (View v ){
			
			for ( ArrayList<ImageView> fila : _bolas) {
				for ( ImageView bola : fila) {
					bola.setImageResource(R.drawable.inc_sinjugar);
					bola.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		
			_juegoTerminado = false;

			// _activoJugador1 is kept, so the player whose turn it was, or the last winner,
			// starts; if that is the computer, it moves right away.
			for ( int ii = 0; ii < 7; ii++) 
				for ( int jj = 0; jj < _tablero[ii].length; jj++) 
					_tablero[ii][jj] = 0;
			
			if ( !_activoJugador1 && !_chkHuman.isChecked() ) 
				jugarAutomatico();
		}
	};
}
