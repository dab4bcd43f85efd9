package com.bravavex.jpdf.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.util.ByteBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

public final class PostScriptCalculator extends FunctionBase {
	private PostScriptProgram program;
	private static final String[] messages = new String[] { "".intern(),
			"".intern() };

	public PostScriptCalculator() {
	}

	private PostScriptCalculator(PostScriptCalculator other) {
		super(other);
	}

	public PdfObject copy() {
		return new PostScriptCalculator(this);
	}

	protected void loadParameters() throws PdfException, IOException {
		super.loadParameters();
		if (range != null) {
			outputCount = range.length >> 1;
			InputStream stream = this.openInputStream();
			ByteBuilder buffer = new ByteBuilder(this.getLength());
			boolean checkAvailable = true;

			while (true) {
				if (checkAvailable) {
					if (stream.available() <= 0) {
						stream.close();
						break;
					}

					checkAvailable = false;
				} else {
					buffer.append((byte) stream.read());
					checkAvailable = true;
				}
			}

			program = new PostScriptProgram(new String(buffer
					.toByteArray(), "ISO-8859-1"));
		} else {
			throw new PdfException(messages[0]);
		}
	}

	public float[] evaluate(float[] inputs) throws PdfException, IOException {
		super.evaluate(inputs);
		int index = 0;
		float[] result;
		if (program.valid) {
			Stack stack = new Stack();
			float[] outputs = null;
			index = 0;
			boolean checkNext = true;

			pushInputs: while (true) {
				if (checkNext) {
					if (index >= inputs.length) {
						program.run(stack);
						int size;
						if ((size = stack.size()) != outputCount) {
							throw new PdfException(messages[1]);
						}

						outputs = new float[outputCount];
						index = outputCount;
						checkNext = true;

						while (true) {
							if (checkNext) {
								if (--index < 0) {
									break pushInputs;
								}

								checkNext = false;
							} else {
								outputs[index] = (float) ((NumberOperand) stack
										.pop()).value;
								checkNext = true;
							}
						}
					}

					checkNext = false;
					continue;
				} else {
					stack.push(new NumberOperand(inputs[index]));
					checkNext = true;
				}

				++index;
			}

			result = outputs;
		} else {
			result = new float[outputCount];
		}

		return result;
	}

	public void updateFilters() throws PdfException, IOException {
		this.setGeneration(4);
	}

	// Decodes the message strings.
	static {
		byte keyLength = 5;
		char[] chars;
		char[] work = chars = "\u000b)6JQ84,Nv{ 0Pa//*P\",/1Vm.2elc5! ".toCharArray(); // "PostScript function without Range"
		int length = chars.length;

		int n;
		for (n = 0; length > n; ++n) {
			char c = work[n];
			byte key;
			switch (n % keyLength) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 2;
			}

			work[n] = (char) (c ^ key);
		}

		messages[0] = (new String(chars)).intern();
		byte secondKeyLength = 5;
		char[] secondChars;
		work = secondChars = "\u000b)6JQ84,Nv{ 0Pa//*P8{17Ql<f+Ko9#7\u001em=f7[q.*1M".toCharArray(); // "PostScript function: wrong number of results"
		n = secondChars.length;

		int j;
		for (j = 0; n > j; ++j) {
			char secondChar = work[j];
			byte secondKey;
			switch (j % secondKeyLength) {
			case 0:
				secondKey = 91;
				break;
			case 1:
				secondKey = 70;
				break;
			case 2:
				secondKey = 69;
				break;
			case 3:
				secondKey = 62;
				break;
			default:
				secondKey = 2;
			}

			work[j] = (char) (secondChar ^ secondKey);
		}

		messages[1] = (new String(secondChars)).intern();
	}
}
