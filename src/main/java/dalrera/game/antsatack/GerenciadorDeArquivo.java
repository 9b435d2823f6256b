/*
 * Keeps one integer score in a private app file named at construction. getPontos parses the file's
 * first line and gives 0 when the file is missing, empty or cannot be read. gravarPontos
 * overwrites the file with the decimal text of the value, and reiniciar overwrites it with 0.
 */
package dalrera.game.antsatack;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class GerenciadorDeArquivo {

	private FileOutputStream output = null;
	private FileInputStream input = null;
	private String nome_arquivo;
	
	private Jogo jogo;
	
	public GerenciadorDeArquivo(Jogo jogo, String nome) {
		this.jogo = jogo;
		nome_arquivo = nome;
	}
	
	public int getPontos() {
		int pontos = 0;
		
		try {
			input = jogo.getContext().openFileInput(nome_arquivo);
			
			BufferedReader breader = new BufferedReader(new InputStreamReader(input));
			
			String linha = breader.readLine();
			if (linha != null) {
				pontos = Integer.parseInt(linha);
			}
			input.close();
		} catch (IOException e) {
			pontos = 0;
		}
		
		return pontos;
	}
	
	public void gravarPontos(int pontos) {
		try {
			output = jogo.getContext().openFileOutput(nome_arquivo, Context.MODE_PRIVATE);
			
			// No newline is written, so getPontos reads the whole content back as its single line.
			output.write(String.valueOf(pontos).getBytes());
			
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void reiniciar() {
		try {
			output = jogo.getContext().openFileOutput(nome_arquivo, Context.MODE_PRIVATE);
			
			output.write("0".getBytes());
			
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
