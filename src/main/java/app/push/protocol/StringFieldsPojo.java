/*
 * Holds up to four optional string fields, numbered 1 to 4, and converts them to and from a tagged
 * binary form. Each field keeps a has-flag beside its value. The setters raise the flag, writeTo
 * and getSerializedSize emit or count only flagged fields, and mergeFrom(byte[]) fills fields
 * through those same setters. toByteArray first asks getSerializedSize for the exact length,
 * allocates that many bytes, then runs writeTo into them, so both methods must visit the same
 * fields under the same rules. A fresh instance has every field empty and unflagged and serializes
 * to zero bytes.
 */
package app.push.protocol;

import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.FieldReader;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class StringFieldsPojo implements Message2
{
    public StringFieldsPojo()
    {
    }
    
    // string first = 1;
    private boolean hasFirst=false;
    /**
     * Starts as the empty string, so getFirst never returns null. The has-flag, not the content,
     * decides whether the field is written, so setFirst("") still puts an empty field 1 into the
     * output.
     */
    private String first="";
    public boolean hasFirst() { return hasFirst; }
    @SuppressWarnings("UnusedDeclaration")
    public String getFirst() { return first; }
    /**
     * Throws NullPointerException before touching any state, so a failed call leaves both the flag
     * and the value unchanged. Returns this so setters can be chained.
     */
    public StringFieldsPojo setFirst(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasFirst = true;
        first = value;
        return this;
    }
    
    // string second = 2;
    private boolean hasSecond=false;
    private String second="";
    public boolean hasSecond() { return hasSecond; }
    @SuppressWarnings("UnusedDeclaration")
    public String getSecond() { return second; }
    /**
     * Same contract as setFirst, applied to field 2. The setters for fields 3 and 4 below follow
     * it as well.
     */
    public StringFieldsPojo setSecond(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasSecond = true;
        second = value;
        return this;
    }
    
    // string third = 3;
    private boolean hasThird=false;
    private String third="";
    public boolean hasThird() { return hasThird; }
    @SuppressWarnings("UnusedDeclaration")
    public String getThird() { return third; }
    public StringFieldsPojo setThird(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasThird = true;
        third = value;
        return this;
    }
    
    // string fourth = 4;
    private boolean hasFourth=false;
    private String fourth="";
    public boolean hasFourth() { return hasFourth; }
    @SuppressWarnings("UnusedDeclaration")
    public String getFourth() { return fourth; }
    public StringFieldsPojo setFourth(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        hasFourth = true;
        fourth = value;
        return this;
    }
    

    // Reads fields until the end of input or an unknown tag.
    private void mergeFrom(
            FieldReader input
    ) throws IOException {
        // Each pass reads one tag and stores the string that follows it. A field that appears
        // twice keeps its last value, because each case simply calls the setter again.
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number times 8 plus 2, the length-delimited wire type. Field 1
            // gives 10, field 2 gives 18, field 3 gives 26 and field 4 gives 34.
            switch (tag) {
                // A 0 tag, or a tag with any other field number or wire type, lands here. The
                // method returns at once without skipping that field's data.
                default: {
                    return;
                }
                case 10: {
                    setFirst(input.readString());
                    break;
                }
                case 18: {
                    setSecond(input.readString());
                    break;
                }
                case 26: {
                    setThird(input.readString());
                    break;
                }
                case 34: {
                    setFourth(input.readString());
                    break;
                }
            }
        }
    }
    
    
    private void onChanged() {
    }
    
    /**
     * Writes flagged fields in ascending field-number order. Unflagged fields produce no bytes at
     * all.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        onChanged();
        {
            
            if (hasFirst()) {
                output.writeString(1, getFirst());
            }
            
        }
        {
            
            if (hasSecond()) {
                output.writeString(2, getSecond());
            }
            
        }
        {
            
            if (hasThird()) {
                output.writeString(3, getThird());
            }
            
        }
        {
            
            if (hasFourth()) {
                output.writeString(4, getFourth());
            }
            
        }
        
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * A cached size other than -1 is returned at once. Otherwise the size is summed field by field
     * using the same has-checks as writeTo. The two methods must stay in step, or toByteArray's
     * buffer will be the wrong length.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        
        size = 0;
        {
            
            if (hasFirst()) {
                size += CodedOutputStream.computeStringSize(1, getFirst());
            }
            
        }
        {
            
            if (hasSecond()) {
                size += CodedOutputStream.computeStringSize(2, getSecond());
            }
            
        }
        {
            
            if (hasThird()) {
                size += CodedOutputStream.computeStringSize(3, getThird());
            }
            
        }
        {
            
            if (hasFourth()) {
                size += CodedOutputStream.computeStringSize(4, getFourth());
            }
            
        }
        
        return size;
    }
    


    @Override
    public byte[] toByteArray() {
        try {
            // The buffer is exactly the computed size, and checkNoSpaceLeft after writeTo confirms
            // that writeTo filled all of it.
            final byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException(
                    "Serializing to a byte array threw an IOException " +
                            "(should never happen).", e);
        }
    }
    
    
    /**
     * Merges into the current object rather than clearing it. Fields missing from data keep their
     * earlier values, and fields present in data overwrite them. A null array fails with
     * NullPointerException at data.length, before anything is read.
     */
    public void mergeFrom (byte[] data) {
        try {
            final FieldReader input = FieldReader.newInstance(data, 0, data.length);
            mergeFrom(input);
            // Compares the last tag the reader saw with 0, where the read loop is expected to end.
            // Fields set before the loop stopped stay set whatever this check does.
            input.checkLastTagWas(0);
            onChanged();
        } catch (IOException e) {
            throw new RuntimeException(
                    "Reading from a byte array threw an IOException (should " +
                            "never happen).", e);
        }
    }
    
    
}
