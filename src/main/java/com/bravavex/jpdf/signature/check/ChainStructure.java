/*
 * Checks that a signature's byte ranges, given as offset and length pairs, fit the file. First,
 * the ranges must end at the file's end. Next, the bytes they leave out must equal the size of a
 * hex string holding the signature's range values. Last, each gap must itself be a '<'...'>' hex
 * string. checkStructure runs these checks in that order, using the helpers below to sum and scan
 * the ranges array. It adds one Element, for the first failing check or for the final result.
 */
package com.bravavex.jpdf.signature.check;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.annotation.factory.SignatureField;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.signature.Element;
import com.bravavex.jpdf.signature.ElementList;

import java.io.IOException;

public final class ChainStructure {
	public static void checkStructure(SignatureField field, ElementList results) throws IOException, PdfException {
		boolean flag = CertificateValidity.flowFlag;
		PdfFontEntry entry = (PdfFontEntry)field.getAttributes();
		PdfArray byteRanges = entry.getByteRanges();
		// The total file length is the reference for both size checks.
		int length = entry.getDocument().getReader().length();
		int value = length;
		if(!flag) {
			// The last offset plus the last length must equal the file length, e.g. [0 840 960
			// 9040] in a 10000-byte file ends at 10000.
			if(value != sumLastTwo(byteRanges)) {
				results.add(new Element(1, 2));
				if(!flag) {
					return;
				}

				AbstractPdfObject.counter++;
			}

			value = entry.getRangeValues().length;
		}

		int rangeCount = value;
		int oddSum = sumOddIndexed(byteRanges);
		// The bytes outside the ranges must number 2 per range value plus 2, the size of a hex
		// string with its delimiters. In the example above, 10000 - 9880 = 120, which allows 59
		// values.
		int gap = length - (rangeCount * 2 + 2);
		if(!flag) {
			if(gap != oddSum) {
				results.add(new Element(2, 3));
				if(!flag) {
					return;
				}
			}

			gap = checkHexStrings(field.getDocument().getReader(), byteRanges) ? 1 : 0;
		}

		if(!flag) {
			if(gap != 0) {
				// When every gap holds a hex string the result is Element(0, 4); any other gap
				// content ends with Element(2, 5).
				results.add(new Element(0, 4));
				if(!flag) {
					return;
				}
			}

			results.add(new Element(2, 5));
		}
	}

	// Reads the given range and checks that it is a '<'...'>' string of hex digits.
	private static boolean isHexString(ByteReader reader, int offset, int length) throws IOException {
		boolean flag = CertificateValidity.flowFlag;
		int size = length;
		if(!flag) {
			// An empty gap is not a hex string and is rejected before any read.
			if(size == 0) {
				return false;
			}

			size = length;
		}

		byte[] bytes = new byte[size];
		reader.seek(offset);
		reader.read(bytes, length);
		byte first = bytes[0];
		if(!flag) {
			// Byte 60 is '<'. Every byte after it up to the second-to-last must be 0-9, a-f or
			// A-F, and the last must be '>' (62). So "<0aF3>" passes, while "<0a F3>" fails on the
			// space.
			if(first != 60) {
				return false;
			}

			first = 1;
		}

		int index = first;
		boolean checking = !flag;

		while(true) {
			byte current;
			if(checking) {
				if(index < bytes.length - 1) {
					checking = false;
					continue;
				}

				current = bytes[index];
				if(!flag) {
					if(!flag) {
						if(current == 62) {
							return true;
						}

						current = 0;
					}

					return (current & 1) != 0;
				}
			} else {
				current = bytes[index];
			}

			byte ch = current;
			byte lower = 48;
			byte upper = ch;
			digit: {
				if(!flag) {
					if(lower <= upper) {
						lower = ch;
						upper = 57;
						if(!flag) {
							if(lower <= upper) {
								break digit;
							}

							lower = 97;
							upper = ch;
						}
					} else {
						lower = 97;
						upper = ch;
					}
				}

				letter: {
					if(!flag) {
						if(lower <= upper) {
							lower = ch;
							upper = 102;
							if(flag) {
								break letter;
							}

							if(lower <= upper) {
								break digit;
							}
						}

						lower = 65;
						if(flag) {
							return (lower & 1) != 0;
						}

						upper = ch;
					}
				}

				// Non-digits below 'A' fail here, and the next test fails anything above 'F' that
				// was not a lower-case hex letter.
				if(lower > upper) {
					lower = 0;
					return (lower & 1) != 0;
				}

				lower = ch;
				if(flag) {
					return (lower & 1) != 0;
				}

				if(lower > 70) {
					lower = 0;
					return (lower & 1) != 0;
				}
			}

			++index;
			checking = true;
		}
	}

	// Checks the gaps between the byte ranges, which must hold hex strings.
	private static boolean checkHexStrings(ByteReader reader, PdfArray ranges) throws PdfException, IOException {
		boolean flag = CertificateValidity.flowFlag;
		int size = ranges.size();
		int index = 1;
		boolean checking = !flag;
		boolean valid;

		while(true) {
			int start;
			if(checking) {
				// For odd i, each gap runs from offset ranges[i] to ranges[i+1]; e.g. [0 840 960
				// 9040] checks 120 bytes at 840. With fewer than three entries there is no gap,
				// and the result is true.
				if(index + 1 < size) {
					checking = false;
					continue;
				}

				start = 1;
				if(!flag) {
					return start != 0;
				}
			} else {
				start = ((PdfNumber)ranges.get(index)).intValue();
			}

			valid = isHexString(reader, start, ((PdfNumber)ranges.get(index + 1)).intValue() - start);
			if(flag) {
				return valid;
			}

			// Scanning stops at the first gap that fails.
			if(!valid) {
				break;
			}

			index += 2;
			checking = true;
		}

		valid = false;
		return valid;
	}

	/**
	 * Adds the entries at odd indices, the lengths; [0 840 960 9040] gives 9880.
	 */
	private static int sumOddIndexed(PdfArray ranges) throws PdfException, IOException {
		boolean flag = CertificateValidity.flowFlag;
		int sum = 0;
		int index = 1;
		boolean checking = !flag;

		while(true) {
			int next;
			if(checking) {
				if(index < ranges.size()) {
					checking = false;
					continue;
				}

				next = sum;
				if(!flag) {
					return next;
				}
			} else {
				next = sum + ((PdfNumber)ranges.get(index)).intValue();
			}

			sum = next;
			index += 2;
			checking = true;
		}
	}

	/**
	 * Returns the end of the last range, its offset plus its length.
	 */
	private static int sumLastTwo(PdfArray ranges) throws PdfException, IOException {
		int size = ranges.size();
		return ((PdfNumber)ranges.get(size - 1)).intValue() + ((PdfNumber)ranges.get(size - 2)).intValue();
	}
}
