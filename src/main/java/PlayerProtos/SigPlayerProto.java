package PlayerProtos;

import java.awt.Color;
import java.io.File;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A signal player's name, background and signals, read from the .pml file that SigPlayer writes:
 * <sigPlayer name="..." background="#rrggbb"> with one <signal name="..."/> per signal.
 */
public class SigPlayerProto extends PlayerProto
{
	private Color background;
	private LinkedList<String> signalNames;
	private File file;

	public SigPlayerProto(String name, Color background, LinkedList<String> signalNames, File file)
	{
		super(name);
		this.background = background;
		this.signalNames = signalNames;
		this.file = file;
	}

	/**
	 * The player with no signals and no file.
	 */
	public static SigPlayerProto createEmpty()
	{
		return new SigPlayerProto("Empty", Color.LIGHT_GRAY, new LinkedList<String>(), null);
	}

	public static SigPlayerProto read(File pmlFile) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pmlFile).getDocumentElement();
		LinkedList<String> signalNames = new LinkedList<String>();
		NodeList signals = root.getElementsByTagName("signal");
		for (int i = 0; i < signals.getLength(); i++)
		{
			signalNames.add(((Element) signals.item(i)).getAttribute("name"));
		}
		return new SigPlayerProto(root.getAttribute("name"), Color.decode(root.getAttribute("background")), signalNames, pmlFile);
	}

	public Color getBackground()
	{
		return background;
	}

	public LinkedList<String> getSignalNames()
	{
		return signalNames;
	}

	public File getFile()
	{
		return file;
	}
}
