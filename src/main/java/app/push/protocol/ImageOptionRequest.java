/*
 * Holds an optional width, height and image option type, and converts them to and from
 * protocol-buffer bytes. Width and height are encoded as int32 varints and the type as its enum
 * number. Setters flag each field as present, and only flagged fields are sized and written.
 * toByteArray allocates getSerializedSize bytes and fills them through writeTo, while mergeFrom
 * runs mergeFromStream over the input. No field is checked as required, so a fresh instance
 * serializes to an empty array.
 */
package app.push.protocol;

import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class ImageOptionRequest implements Message2 {

    private boolean hasWidth;
    /**
     * The value is boxed so the setter can reject null. It holds 0 until set, and hasWidth tells
     * that default apart from an explicit 0.
     */
    private Integer width;
    private boolean hasHeight;
    private Integer height;
    private boolean hasImageOptionType;
    private ImageOptionTypePojo imageOptionType;
    private int memoizedSize;

    public ImageOptionRequest() {
        this.hasWidth = false;
        this.width = 0;
        this.hasHeight = false;
        this.height = 0;
        this.hasImageOptionType = false;
        this.imageOptionType = null;
        this.memoizedSize = -1;
    }

    public boolean hasWidth() {
        return this.hasWidth;
    }

    public Integer getWidth() {
        return this.width;
    }

    public ImageOptionRequest setWidth(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasWidth = true;
        this.width = value;
        return this;
    }

    public boolean hasHeight() {
        return this.hasHeight;
    }

    public Integer getHeight() {
        return this.height;
    }

    public ImageOptionRequest setHeight(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasHeight = true;
        this.height = value;
        return this;
    }

    public boolean hasImageOptionType() {
        return this.hasImageOptionType;
    }

    public ImageOptionTypePojo getImageOptionType() {
        return this.imageOptionType;
    }

    public ImageOptionRequest setImageOptionType(ImageOptionTypePojo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.hasImageOptionType = true;
        this.imageOptionType = value;
        return this;
    }

    private void mergeFromStream(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                switch (tag) {
                    // Tag 8 is field 1 as a varint (1 << 3 | 0). Tag 16 below is field 2 and tag
                    // 24 is field 3, both varints.
                    case 8:
                        setWidth(Integer.valueOf(input.readInt32()));
                        break;
                    case 16:
                        setHeight(Integer.valueOf(input.readInt32()));
                        break;
                    case 24:
                        // When valueOf yields null, the NullPointerException thrown here is not an
                        // IOException, so it leaves mergeFrom as it is rather than wrapped in the
                        // RuntimeException used for read errors.
                        ImageOptionTypePojo value = ImageOptionTypePojo.valueOf(input.readEnum());
                        if (value == null) {
                            throw new NullPointerException();
                        }
                        setImageOptionType(value);
                        break;
                    default:
                        // Unknown tags are not skipped; parsing stops here
                        return;
                }
            } else {
                return;
            }
        }
    }

    private void checkRequiredFields() {
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        checkRequiredFields();
        if (hasWidth()) {
            // Under varint encoding a width of 640 takes 1 tag byte plus 2 value bytes, 3 in all.
            // A negative int32 is sign-extended and takes 10 value bytes.
            output.writeInt32(1, getWidth().intValue());
        }
        if (hasHeight()) {
            output.writeInt32(2, getHeight().intValue());
        }
        if (hasImageOptionType()) {
            // The enum goes on the wire as its getNumber value, not as its ordinal or name.
            output.writeEnum(3, getImageOptionType().getNumber());
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size == -1) {
            int size2 = 0;
            if (hasWidth()) {
                // The size is summed only from flagged fields, in the same order and with the same
                // field numbers that writeTo uses.
                size2 = 0 + CodedOutputStream.computeInt32Size(1, getWidth().intValue());
            }
            if (hasHeight()) {
                size2 += CodedOutputStream.computeInt32Size(2, getHeight().intValue());
            }
            if (hasImageOptionType()) {
                size2 += CodedOutputStream.computeEnumSize(3, getImageOptionType().getNumber());
            }
            size = size2;
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // With no field set, this allocates a zero-length array and writeTo writes nothing.
            byte[] result = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            // Values parsed from data overwrite any width, height or type already set on this
            // instance.
            CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFromStream(input);
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
