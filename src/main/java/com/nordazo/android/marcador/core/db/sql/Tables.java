/*
 * Reads the classpath resource /XML/sql.xml when the object is built, parses it as XML, and
 * collects the text of the first Sql element inside each Table element into a list, in document
 * order. Callers read that list through getTables and can append more entries with addTable. Any
 * failure while reading or parsing ends the constructor with an IllegalStateException, so an
 * instance either holds the parsed entries or is never created.
 */
package com.nordazo.android.marcador.core.db.sql;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Tables {
	/**
	 * getTables returns this list itself, not a copy, so any change a caller makes to it is seen
	 * by every later reader of this instance.
	 */
	private List<String> tablas = new ArrayList<String>();
	
	public Tables(){
		loadData();
	}
	
	public List<String> getTables(){
		return this.tablas;
	}
	
	public void addTable(String table){
		this.tablas.add(table);
		
	}
	private void loadData(){
		try {
			URL url = getClass().getResource("/XML/sql.xml");
			// InputStreamReader is built without a charset, so the file is decoded with the
			// platform default charset.
			BufferedReader br=new BufferedReader(new InputStreamReader(url.openStream()));
			
			String entrada;
			String cadena = "";
			
			// readLine drops line terminators and the lines are joined with nothing between them.
			// For example, "CREATE TABLE t (" followed by "id INTEGER)" becomes "CREATE TABLE t
			// (id INTEGER)", and a word split across two lines is fused.
			while ((entrada=br.readLine())!=null) {
				cadena = cadena + entrada;
			}
			br.close();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource archivo = new InputSource();
			archivo.setCharacterStream(new StringReader(cadena));
			Document documento = db.parse(archivo);
			// normalize merges adjacent text nodes, so the first child of an Sql element holds its
			// whole plain text unless a comment or CDATA section splits it.
			documento.getDocumentElement().normalize();
			NodeList tableNodes = documento.getElementsByTagName("Table");
			for (int i=0; i < tableNodes.getLength(); i++){
				Element tableElement = (Element) tableNodes.item(i);
				// A Table with no Sql child makes item(0) return null, and the call on it throws;
				// that is caught below and rethrown. An empty Sql element has no first child and
				// is skipped by the null check.
				Node auxNode = tableElement.getElementsByTagName("Sql").item(0).getFirstChild();
				if (auxNode != null){
					tablas.add(auxNode.getNodeValue());
				}
			}
		}catch (Exception e) {
			// a missing or unreadable sql.xml fails, so no database is made without its tables
			throw new IllegalStateException("/XML/sql.xml could not be read", e);
		}
	}
}
