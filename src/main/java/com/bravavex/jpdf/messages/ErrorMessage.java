package com.bravavex.jpdf.messages;

/**
 * A warning or an error met while a document is read or written: where it
 * came from, and what happened.
 */
public class ErrorMessage
{
	public static final ErrorMessage UNSUPPORTED_FILTER =
		new ErrorMessage("Filter", "A stream uses a filter that is not supported");
	public static final ErrorMessage IMAGE_DATA_ERROR =
		new ErrorMessage("Image", "The data of an image cannot be read");
	public static final ErrorMessage FUNCTION_SHADING =
		new ErrorMessage("Shading", "Function-based shadings are not supported");
	public static final ErrorMessage RADIAL_SHADING =
		new ErrorMessage("Shading", "Radial shadings are drawn in a simplified way");
	public static final ErrorMessage UNSUPPORTED_SHADING =
		new ErrorMessage("Shading", "This type of shading is not supported");

	/** Where the message came from */
	private final String label;

	/** What happened */
	private final String detail;

	public ErrorMessage(String label, String detail)
	{
		this.label = label;
		this.detail = detail;
	}

	public String getLabel()
	{
		return label;
	}

	public String getDetail()
	{
		return detail;
	}

	/** Two messages are equal when their source and text are: a list shows each once. */
	public boolean equals(Object other)
	{
		if (!(other instanceof ErrorMessage))
			return false;
		ErrorMessage message = (ErrorMessage) other;
		return String.valueOf(label).equals(String.valueOf(message.label))
			&& String.valueOf(detail).equals(String.valueOf(message.detail));
	}

	public int hashCode()
	{
		return String.valueOf(label).hashCode() * 31 + String.valueOf(detail).hashCode();
	}

	public String toString()
	{
		return label + ": " + detail;
	}
}
