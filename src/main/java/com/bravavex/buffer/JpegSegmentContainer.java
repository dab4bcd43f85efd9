package com.bravavex.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
* This object contains a collection of JPEG
* segments.  Each JpegSegment represents a
* section of the JPEG file.
* This class has some built in functions to read and
* write JPEG streams.
*/
public class JpegSegmentContainer {

    public static final int MARKER_PREFIX = 0xff;
    public static final int SOI = 0xd8;
    public static final int EOI = 0xd9;
    public static final int SOS = 0xda;
    public static final int SOF0 = 0xc0;
    public static final int SOF1 = 0xc1;
    public static final int SOF2 = 0xc2;
    public static final int SOF3 = 0xc3;
    public static final int SOF5 = 0xc5;
    public static final int SOF6 = 0xc6;
    public static final int SOF7 = 0xc7;
    public static final int JPG = 0xc8;
    public static final int SOF9 = 0xc9;
    public static final int SOF10 = 0xca;
    public static final int SOF11 = 0xcb;
    public static final int SOF13 = 0xcd;
    public static final int SOF14 = 0xce;
    public static final int SOF15 = 0xcf;
    public static final int DHT = 0xc4;
    public static final int DAC = 0xcc;
    public static final int RST0 = 0xd0;
    public static final int RST1 = 0xd1;
    public static final int RST2 = 0xd2;
    public static final int RST3 = 0xd3;
    public static final int RST4 = 0xd4;
    public static final int RST5 = 0xd5;
    public static final int RST6 = 0xd6;
    public static final int RST7 = 0xd7;
    
    public static final int DQT = 0xdb;
    public static final int DNL = 0xdc;
    public static final int DRI = 0xdd;
    public static final int DHP = 0xde;
    public static final int EXP = 0xdf;

    public static final int APP0 = 0xe0;
    public static final int APP1 = 0xe1;
    public static final int APP2 = 0xe2;
    public static final int APP3 = 0xe3;
    public static final int APP4 = 0xe4;
    public static final int APP5 = 0xe5;
    public static final int APP6 = 0xe6;
    public static final int APP7 = 0xe7;
    public static final int APP8 = 0xe8;
    public static final int APP9 = 0xe9;
    public static final int APP10 = 0xea;
    public static final int APP11 = 0xeb;
    public static final int APP12 = 0xec;
    public static final int APP13 = 0xed;
    public static final int APP14 = 0xee;
    public static final int APP15 = 0xef;

    public static final int COM = 0xfe;

    public static final int OPTION_NONE = 0;

    public static final int OPTION_ONE = 1;

    public static final int OPTION_TWO = 2;

    public static final int OPTION_THREE = 3;

    /* this is a vector of jpegsegment objects
    */
    protected Vector segments = new Vector();

    /* the metadata directory, null until resetDirectory is called
    */
    protected BlockCache directory = null;

    private static final String[] strings = new String[] {
        decode ( "\\+.Uk|!x~WP\002xYfg.=F'z7xGbr(=Zs5)=Z`a-" ), // "Invalid JPEG marker or segment length"
        decode ( "[*,\024f5\017\010q@5#1Xb/e6['F\012\021\024jt73Qu" ), // "Not a JPEG file: no SOI marker"
        decode ( "@+=Lwp&,Qc5 6P'z#x~WP\002xPfa$" ), // "Unexpected end of JPEG data"
        decode ( "/" ), // ":"
        decode ( "5e" ), // "  "
        decode ( "F ?Yb{1x" ), // "Segment "
        decode ( "w79Bfc  \024mE\001\036" ), // "bravavex jPDF"
        decode ( "E77Sut(b\024" ), // "Program: "
        decode ( "5xx" ), // " = "
        decode ( "Q,*Qda**M=" ), // "Directory:"
        decode ( "_\025\035s" ), // "JPEG"
        decode ( "E77Sut(" ), // "Program"
        decode ( "^ !Chg!+" ), // "Keywords"
        decode ( "x$*_bg" ), // "marker"
        decode ( "5e5Uu~ *\024" ), // "  marker "
        decode ( "[*xPng ;@hg<" ), // "No directory"
        decode ( "\\+.Uk|!xuWEtl\024tp\"5Qia" ) // "Invalid APP14 segment"
    };

    /* XOR-decodes an obfuscated string literal
     */
    private static String decode ( String encoded ) {
        char[] chars = encoded.toCharArray ();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0: key = 21; break;
                case 1: key = 69; break;
                case 2: key = 88; break;
                case 3: key = 52; break;
                default: key = 7; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern ();
    }

    /**
     * Reads the segments of the input stream up to the APP14 segment and
     * returns 10 if an APP0 segment was found.  Otherwise the byte at
     * offset 11 of the APP14 segment data is returned, or 0 if there is
     * no APP14 segment.  The stream is reset afterwards.
     */
    public static int readMarkerByte ( InputStream fin )
        throws JpegFormatException, IOException {

        fin.mark ( Integer.MAX_VALUE );

        try {

            JpegSegmentContainer jsc = new JpegSegmentContainer ();

            /* only read up to the APP14 segment
             */
            jsc.readSegmentsLimited ( fin, APP14 );

            if ( jsc.findSegment ( APP0 ) != null ) {
                return 10;
            }

            JpegSegment app = jsc.findSegment ( APP14 );

            if ( app == null ) {
                return 0;
            }

            byte [] frame = app.findFrameSegment ();

            if ( frame == null || frame.length < 12 ) {
                throw new JpegFormatException ( strings[16] );
            }

            return frame[11];

        } finally {
            fin.reset ();
        }
        
    }

	/**
	 * Returns a string representation of this jpeg segment container.<br>
	 */
	public String toString () {
		StringBuffer buffer = new StringBuffer ();
		Vector segments = getSegments ();
		for ( int i = 0; i < segments.size (); i++ ) {
			JpegSegment seg = (JpegSegment) segments.elementAt(i);
			HashMap segmap = seg.toMap ();
			buffer.append ( "" + strings[5] + i + strings[3]).append ( '\n');
			buffer.append ( "" + strings[14] + segmap.get(strings[13])).append ( '\n' );
			for ( Iterator key = segmap.keySet ().iterator (); key.hasNext (); ) {
				Object obj = key.next ();
				buffer.append ( "" + strings[4] + obj + strings[8] + segmap.get(obj) + "").append ( '\n');
			}
		}
		BlockCache dir = getDirectory ();
		if ( dir == null ) {
			buffer.append ( "" + strings[15] ).append ( '\n');
		} else {
			HashMap map = dir.toProperties ();
			buffer.append ( strings[9] ).append ( '\n');
			for ( Iterator key = map.keySet ().iterator (); key.hasNext (); ) {
				Object obj = key.next ();
				buffer.append ( "" + strings[4] + obj + strings[8] + map.get(obj) + "").append ( '\n');
			}
		}
		AppSegment app = findAppSegment ();
		if ( app == null ) {
			return buffer.toString ();
		}
		app.putValue ( strings[11], strings[6] );
		app.addValue (  strings[12], strings[10] );
		buffer.append ( "" + strings[7] + app.getObject ( strings[11] )).append ( '\n');
		return buffer.toString ();
	}

    /*
	 * replaces the metadata directory with a new, empty one
    */
    public void resetDirectory () {
        this.directory = new BlockCache ();
    }

    public BlockCache getDirectory () {
        return this.directory;
    }

    public Vector getSegments () {
        return this.segments;
    }

    /** returns one of the segments contained in this container
     * from the given format.
     * 
     * @return the segment described by the given format or null
     * if one wasn't found.
     */
    public JpegSegment findSegment ( int format ) {
        for ( int i = 0; i < segments.size (); i++ ) {
            JpegSegment seg = (JpegSegment) segments.elementAt(i);
            if ( seg.format == format ) {
                return seg;
            }
        }
        return null;
    }

    public Vector findSegmentsByMarker ( int marker ) {
        return findSegmentsByMarkerAndName ( marker, null );
    }

    public Vector findSegmentsByMarkerAndName ( int marker, String name ) {
        Vector vec = new Vector ();
        for ( int i = 0; i < segments.size (); i++ ) {
            JpegSegment seg = (JpegSegment) segments.elementAt(i);
            if ( seg.format == marker ) {
                boolean same = true;
                if ( name != null ) {
                    same = seg.readString ( 0, name.length () ).equals ( name );
                }
                if ( same ) {
                    vec.add ( seg );
                }
            }
        }
        return vec;
    }

    /**
     * Finds the exif segment in this JpegImage container.  This method
     * will return null if no exif segment was found.
     *
     * @return the exif segment if it existed, or null if it didn't
     */
    public FrameSegment findExifSegment () {
        for ( int i = 0; i < segments.size (); i++ ) {
            JpegSegment seg = (JpegSegment) segments.elementAt(i);
            if ( seg instanceof FrameSegment ) {
                return (FrameSegment) seg;
            }
        }
        return null;
    }

    /**
     * Finds a Jfif segment in this Jpeg container.  This method
     * will return null if no Jfif segment was found.
     *
     * @return the jfif segment if it existed, or null if it didn't
     */
    public JfifSegment findJfifSegment () {
        for ( int i = 0; i < segments.size (); i++ ) {
            JpegSegment seg = (JpegSegment) segments.elementAt(i);
            if ( seg instanceof JfifSegment ) {
                return (JfifSegment) seg;
            }
        }
        return null;
    }

    /**
     * Finds the frame segment.  This method will return null if one wasn't found.
     *
     * @return the frame segment if it existed, or null if it didn't
     */
    public FrameSegment findFrameSegment () {
        for ( int i = 0; i < segments.size (); i++ ) {
            JpegSegment seg = (JpegSegment) segments.elementAt(i);
            if ( seg instanceof FrameSegment ) {
                return (FrameSegment) seg;
            }
        }
        return null;
    }

    /**
     * Finds an app segment.  This method will return null if one wasn't found.
     *
     * @return the app segment if it existed, or null if it didn't
     */
    public AppSegment findAppSegment () {
        for ( int i = 0; i < segments.size (); i++ ) {
            JpegSegment seg = (JpegSegment) segments.elementAt(i);
            if ( seg instanceof AppSegment) {
                return (AppSegment) seg;
            }
        }
        return null;
    }

    /**
     * Removes a segment from this jpeg segment container.
     *
     * @param segment the jpeg segment to be removed
     */
    public void removeSegment ( JpegSegment segment ) {
        this.segments.remove ( segment );
    }

    public void removeSegmentsByMarker ( int marker ) {
        for ( int i = 0; i < segments.size (); i++ ) {
            JpegSegment segment = (JpegSegment) segments.elementAt (i);
            if ( segment.format == marker ) {
                segments.remove ( i );
                i--;
            }
        }
    }
    
    /**
     * Adds a segment to this jpeg segment container.
     * An SOS segment replaces any existing SOS segment and is added at the end.
     * A frame segment replaces all existing frame segments.
     * APPx segments are inserted in the order of their marker bytes, before
     * the first segment that is not an APPx segment.
     * Any other segment is placed after the existing segments with the same
     * marker byte, or else before the first frame or SOS segment, or else
     * at the end.
     *
     * @param segment the segment to add to this container
     */
    public void addSegment ( JpegSegment segment ) {

        switch ( segment.format ) {

            case SOS: {

                removeSegmentsByMarker ( JpegSegmentContainer.SOS );
                segments.add ( segment );

            } return;
                
            case APP0: 
            case APP1: 
            case APP2: 
            case APP3: 
            case APP4: 
            case APP5: 
            case APP6: 
            case APP7: 
            case APP8: 
            case APP9: 
            case APP10:
            case APP11:
            case APP12:
            case APP13:
            case APP14:
            case APP15: {

                boolean found = false;

                for ( int i = 0; i < segments.size (); i++ ) {
                    JpegSegment seg = (JpegSegment) segments.elementAt(i);
                    switch ( seg.format ) {
                        case APP0:
                        case APP1:
                        case APP2:
                        case APP3:
                        case APP4:
                        case APP5:
                        case APP6:
                        case APP7:
                        case APP8:
                        case APP9:
                        case APP10:
                        case APP11:
                        case APP12:
                        case APP13:
                        case APP14:
                        case APP15: {
                            if ( segment.format < seg.format ) {
                                segments.insertElementAt ( segment, i );
                                found = true;
                            }                            
                        } break;

                        default: {
                            segments.insertElementAt ( segment, i );
                            found = true;
                        } break;
                    }

                    if ( found ) {
                        break;
                    }
                }

                if ( !found ) {
                    segments.add ( segment );
                }

            } return;

            case JPG:
            case SOF0: 
            case SOF1: 
            case SOF2: 
            case SOF3: 
            case SOF5: 
            case SOF6: 
            case SOF7: 
            case SOF9: 
            case SOF10:
            case SOF11:
            case SOF13:
            case SOF14:
            case SOF15: { 

                removeSegmentsByMarker ( JpegSegmentContainer.SOF0 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF1 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF2 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF3 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF5 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF6 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF7 );
                removeSegmentsByMarker ( JpegSegmentContainer.JPG  );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF9 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF10 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF11 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF13 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF14 );
                removeSegmentsByMarker ( JpegSegmentContainer.SOF15 );

                if ( segments.size () > 0 ) {
                    JpegSegment last = (JpegSegment) segments.elementAt ( segments.size () - 1 );
                    if ( last.format == SOS ) {
                        segments.insertElementAt ( segment, segments.size () - 2 );
                    }
                    else {
                        segments.add ( segment );
                    }
                }

                /* the container is empty
                 */
                else {
                    segments.add ( segment );
                }

            } return;
        }

        boolean seen = false;
        boolean added = false;
        for ( int i = 0; i < segments.size (); i++ ) {
            JpegSegment seg = (JpegSegment) segments.elementAt(i);

            if ( seg.format == segment.format ) {
                seen = true;
                continue;
            }

            /* place it right after the segments with the same marker
             */
            if ( seen ) {
                segments.insertElementAt ( segment, i );
                added = true;
                break;
            }

            switch ( seg.format ) {

                case JPG:
                case SOF0: 
                case SOF1: 
                case SOF2: 
                case SOF3: 
                case SOF5: 
                case SOF6: 
                case SOF7: 
                case SOF9: 
                case SOF10:
                case SOF11:
                case SOF13:
                case SOF14:
                case SOF15: 
                case SOS: {
                    segments.insertElementAt ( segment, i );
                    added = true;
                } break;

                default:
                    break;
            }

            if ( added ) {
                break;   
            }
        }

        if ( !added ) {
            segments.add ( segment );            
        }
    }

    /**
     * Copies the segments of the given jpeg segment container into this one.
     * All previous segments in this jpeg segment container are removed.
     * A jfif segment is always placed first; frame segments and the table,
     * SOS and restart-interval segments are copied, other segments are skipped.
     *
     * @param other JpegSegmentContainer to copy the segments from
     * @throws JpegFormatException if a copied segment is invalid
     */
    public void copySegmentsFrom ( JpegSegmentContainer other )
        throws JpegFormatException {
        Vector segs = other.getSegments ();
        segments.clear ();
        if ( segs.elementAt(0) instanceof JfifSegment ) {
            segments.add ( new JfifSegment ( ((JpegSegment) segs.elementAt(0)).findFrameSegment (), this ) );
        }
        else {
            segments.add ( new JfifSegment ( this ) );
        }
        for ( int i = 0; i < segs.size (); i++ ) {
            switch ( ((JpegSegment) segs.elementAt(i)).findExifSegment() ) {
                case SOF0: 
                case SOF1: 
                case SOF2: 
                case SOF3: 
                case SOF5: 
                case SOF6: 
                case SOF7: 
                case JPG:
                case SOF9: 
                case SOF10:
                case SOF11:
                case SOF13:
                case SOF14:
                case SOF15: {
                    segments.add ( new FrameSegment ( 
                                ((JpegSegment) segs.elementAt(i)).findExifSegment (), 
                                ((JpegSegment) segs.elementAt(i)).findFrameSegment (), this ) );
                } break;

                case DHT: 
                case DAC: 
                case SOS: 
                case DQT: 
                case DNL: 
                case DRI: 
                case DHP: 
                case EXP: {
                    segments.add ( new JpegSegment ( 
                                ((JpegSegment) segs.elementAt(i)).findExifSegment (), 
                                ((JpegSegment) segs.elementAt(i)).findFrameSegment (), this ) );
                } break;
            }
        }
    }

    /** reads segments from a jpg image inputstream.  The SOI marker is read here and is
     * not returned.
     * @param in the input stream from which the segments are read
     * @throws IOException if the input stream throws one
     * @throws JpegFormatException if the bytes don't read as valid JPEG data
     */
    public void readSegments ( InputStream in )
        throws IOException,
               JpegFormatException {

        this.readSegmentsLimited ( in, -1 );
    }

    /** reads segments from a jpg image inputstream.  The SOI marker is read here and is
     * not returned.
     * @param in the input stream from which the segments are read
     * @param stopafter stops reading after this marker byte is reached, or before the
     * image data, or once more than 2048 bytes were read; -1 reads everything
     * @throws IOException if the input stream throws one
     * @throws JpegFormatException if the bytes don't read as valid JPEG data
     */
    public void readSegmentsLimited ( InputStream in, int stopafter )
        throws IOException,
               JpegFormatException {

        segments.clear ();
        resetDirectory ();

        int size = 2;
        int first = in.read ();
        int last = in.read ();
        
        if ( !(first == 0xff && last == 0xd8) ) {
            throw new JpegFormatException ( strings[1] );
        }
        
        /* keep reading until we get to the SOS segment,
		 * which is where the actual picture data is stored
         */
        int current = in.read ();
        while ( true ) {

            size++;
            int format = current;

            if ( format == MARKER_PREFIX ) {
                /* skip any fill bytes
                 */
                current = in.read ();
                size++;
                while ( current == MARKER_PREFIX ) {
                    current = in.read ();
                    size++;
                }

                if ( current == -1 ) {
                    throw new JpegFormatException ( strings[2] );
                }

                format = current;

                if ( format == SOS ) {
                    if ( stopafter != -1 ) {
                        return;
                    }

                    Vector data = new Vector ();
                    Vector sizes = new Vector ();

                    for ( int read = 0; ; ) {
                        byte [] chunk = new byte[64*1024];
                        read = in.read ( chunk );
                        if ( read != -1 ) {
                            size += read;
                            data.add ( chunk );
                            sizes.add ( new Integer ( read ) );
                        }
                        if ( read == -1 ) {

                            int length = 0;
                            for ( int i = 0; i < sizes.size (); i++ ) {
                                length += ((Integer) sizes.elementAt(i)).intValue ();
                            }

                            byte [] bytes = new byte[length];
                            int offset = 0;
                            for ( int i = 0; i < data.size (); i++ ) {
                                byte [] b = (byte[]) data.elementAt(i);
                                int l = ((Integer) sizes.elementAt(i)).intValue ();
                                System.arraycopy ( b, 0, bytes, offset, l );
                                offset += l;
                            }

                            JpegSegment app = new JpegSegment ( SOS, bytes, this );
                            segments.add ( app );
                            return;
                        }
                    }
                }

                int size_int = in.read ();
                size_int *= 256;
                size_int += in.read ();
                size += 2;

                if ( size_int < 2 ) {
                    throw new JpegFormatException ( strings[0] );
                }

                size_int -= 2;

                byte [] data = new byte[size_int];
                int read = 0;
                for ( int n; read < size_int && ( n = in.read ( data, read, size_int - read ) ) > 0; read += n );
                size += read;
                if ( read != size_int ) {
                    throw new JpegFormatException ( strings[2] );
                }

                /* the identifiers of some application segments are inspected;
                 * a mismatch is not treated as an error
                 */
                JpegSegment app = null;
                switch ( format ) {

                    case SOF0: 
                    case SOF1: 
                    case SOF2: 
                    case SOF3: 
                    case SOF5: 
                    case SOF6: 
                    case SOF7: 
                    case JPG:
                    case SOF9: 
                    case SOF10:
                    case SOF11: 
                    case SOF13: 
                    case SOF14: 
                    case SOF15: {
                        app = new FrameSegment ( format, data, this );
                    } break;

                    case DHT: {
                        app = new Codec196Buffer ( data, this );
                    } break;

                    case DQT: {
                        app = new Codec219Buffer ( data, this );
                    } break;

                    case SOS: {
                    } break;

                    case APP0: {
                        /* its 'JFIF'
                         */
                        if ( data.length > 4 &&
                             data[0] == 0x4a && 
                             data[1] == 0x46 &&
                             data[2] == 0x49 &&
                             data[3] == 0x46 ) {
                            byte terminator = data[4];
                            app = terminator == 0 ? readOptional ( new JfifSegment ( this ), data ) : null;
                        }
                    } break;

                    case APP1: {
                        /* its 'Exif' followed by an '0x00'
                         */
                        if ( data.length > 5 &&
                             data[0] == 0x45 && 
                             data[1] == 0x78 &&
                             data[2] == 0x69 &&
                             data[3] == 0x66 &&
                             data[4] == 0x00 ) {
                            byte next = data[5];
                        }
                    } break;

                    case APP13: {
                        /* its 'Photoshop 3.0'
                         */
                        if ( data.length > 13 &&
                             data[0] == 0x50 &&
                             data[1] == 0x68 &&
                             data[2] == 0x6f &&
                             data[3] == 0x74 &&
                             data[4] == 0x6f &&
                             data[5] == 0x73 &&
                             data[6] == 0x68 &&
                             data[7] == 0x6f &&
                             data[8] == 0x70 &&
                             data[9] == 0x20 &&
                             data[10] == 0x33 &&
                             data[11] == 0x2e &&
                             data[12] == 0x30 ) {
                            byte terminator = data[13];
                            app = terminator == 0 ? readOptional ( new AppSegment ( this ), data ) : null;
                        }
                    } break;

                    default:
                        break;
                }
                
                if ( app == null ) {
                    app = new JpegSegment ( format, data, this );
                }
                segments.add ( app );
            }
            else {
                throw new JpegFormatException ( strings[0] );
            }

            if ( stopafter != -1 && format == stopafter ) {
                return;
            }

            if ( stopafter != -1 && size > 2048 ) {
                return;
            }

            if ( format == SOS ) {
                return;
            }

            current = in.read ();
        }
    }

    /* reads an application segment into the typed segment, or returns null
     * (for a plain segment) when its data does not read as that type
     */
    private JpegSegment readOptional ( JpegSegment segment, byte [] data ) {
        try {
            segment.setData ( data );
            return segment;
        }
        catch ( JpegFormatException e ) {
            return null;
        }
    }

    /**
     * Writes out this JpegSegmentContainer to a Jpeg file.<br>
     * @param out the output stream to write the jpeg file
     * @return always false
     * @throws IOException thrown due to an io error
     * @throws JpegFormatException thrown due to an invalid jpeg format
     */
    public boolean writeSegments ( OutputStream out ) 
        throws IOException,
               JpegFormatException {

        out.write ( MARKER_PREFIX );
        out.write ( SOI );

        for ( int i = 0; i < segments.size (); i++ ) {

            JpegSegment seg = (JpegSegment) segments.elementAt(i);
            out.write ( MARKER_PREFIX );
            out.write ( seg.format );

            byte [] data = seg.findFrameSegment ();

            if ( seg.format != SOS ) {

                int length = data.length + 2;
                out.write ( (length & 0xff00) >> 8);
                out.write ( (length & 0xff) >> 0);
            }

            out.write ( data );
        }

        return false;
    }

}
