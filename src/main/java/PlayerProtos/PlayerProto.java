package PlayerProtos;

/**
 * What a player is made from: its name and where it came from.
 */
public class PlayerProto
{
	public enum pType
	{
		USER
	}

	private String name;
	private pType type = pType.USER;

	public PlayerProto(String name)
	{
		this.name = name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setType(pType type)
	{
		this.type = type;
	}
}
