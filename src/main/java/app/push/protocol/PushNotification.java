/*
 * Carries a notification made of a nested header, three strings, a timestamp, a silent flag and
 * five repeated lists of nested messages, and converts it to and from the tagged binary form.
 * Single fields pair a value with a flag set only by their setter, and only flagged ones are
 * sized, written or read. Each list starts as a shared empty list that the first add swaps for a
 * new ArrayList, and every element goes out as its own length-delimited entry holding the nested
 * message's toByteArray output. Reading reverses this by parsing each entry into a fresh nested
 * instance through that type's mergeFrom(byte[]) and appending it.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushNotification implements Message2 {

    private boolean headerSet = false;
    /**
     * Null until setHeader runs, so getHeader returns null on a fresh object; writeTo and
     * getSerializedSize dereference it only once hasHeader is true.
     */
    private MsgKey header = null;

    private boolean titleSet = false;
    private String title = "";

    private boolean textSet = false;
    private String text = "";

    private boolean urlSet = false;
    private String url = "";

    private boolean buttonsSet = false;
    /**
     * Collections.emptyList() is immutable, so adding through getButtons on a fresh object throws
     * UnsupportedOperationException; addButton is the way to append. The same holds for images,
     * segments, links and tags.
     */
    private List<FileInfo> buttons = Collections.emptyList();

    private boolean imagesSet = false;
    private List<FileInfo> images = Collections.emptyList();

    private boolean segmentsSet = false;
    private List<PushRequest> segments = Collections.emptyList();

    private boolean linksSet = false;
    private List<PushRequest> links = Collections.emptyList();

    private boolean timestampSet = false;
    /**
     * Kept as a Long and carried as an unsigned 64-bit varint through writeUInt64 and readUInt64,
     * both working on a long.
     */
    private Long timestamp = 0L;

    private boolean silentSet = false;
    private Boolean silent = false;

    private boolean tagsSet = false;
    private List<KeyValue> tags = Collections.emptyList();

    public boolean hasHeader() {
        return headerSet;
    }

    public MsgKey getHeader() {
        return header;
    }

    public PushNotification setHeader(MsgKey value) {
        if (value == null) {
            throw new NullPointerException();
        }
        headerSet = true;
        header = value;
        return this;
    }

    public boolean hasTitle() {
        return titleSet;
    }

    public String getTitle() {
        return title;
    }

    public PushNotification setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        titleSet = true;
        title = value;
        return this;
    }

    public boolean hasText() {
        return textSet;
    }

    public String getText() {
        return text;
    }

    public PushNotification setText(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        textSet = true;
        text = value;
        return this;
    }

    public boolean hasUrl() {
        return urlSet;
    }

    public String getUrl() {
        return url;
    }

    public PushNotification setUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        urlSet = true;
        url = value;
        return this;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it appear in later writes;
     * before the first addButton it is the immutable empty list.
     */
    public List<FileInfo> getButtons() {
        return buttons;
    }

    public PushNotification addButton(FileInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // An empty list is treated as the shared immutable one and replaced by a new ArrayList;
        // after that the same list keeps growing. If a caller empties it through getButtons, the
        // next add starts a fresh list.
        if (buttons.isEmpty()) {
            buttons = new ArrayList<FileInfo>();
        }
        buttons.add(value);
        buttonsSet = true;
        return this;
    }

    public List<FileInfo> getImages() {
        return images;
    }

    public PushNotification addImage(FileInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (images.isEmpty()) {
            images = new ArrayList<FileInfo>();
        }
        images.add(value);
        imagesSet = true;
        return this;
    }

    public List<PushRequest> getSegments() {
        return segments;
    }

    public PushNotification addSegment(PushRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (segments.isEmpty()) {
            segments = new ArrayList<PushRequest>();
        }
        segments.add(value);
        segmentsSet = true;
        return this;
    }

    public List<PushRequest> getLinks() {
        return links;
    }

    public PushNotification addLink(PushRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (links.isEmpty()) {
            links = new ArrayList<PushRequest>();
        }
        links.add(value);
        linksSet = true;
        return this;
    }

    public boolean hasTimestamp() {
        return timestampSet;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public PushNotification setTimestamp(Long value) {
        if (value == null) {
            throw new NullPointerException();
        }
        timestampSet = true;
        timestamp = value;
        return this;
    }

    public boolean hasSilent() {
        return silentSet;
    }

    public Boolean getSilent() {
        return silent;
    }

    public PushNotification setSilent(Boolean value) {
        if (value == null) {
            throw new NullPointerException();
        }
        silentSet = true;
        silent = value;
        return this;
    }

    public List<KeyValue> getTags() {
        return tags;
    }

    public PushNotification addTag(KeyValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (tags.isEmpty()) {
            tags = new ArrayList<KeyValue>();
        }
        tags.add(value);
        tagsSet = true;
        return this;
    }

    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags are the field number times 8 plus the wire type: 10, 18, 26, 34, 42, 50, 58, 66
            // and 90 are fields 1 to 8 and 11 with wire type 2 (length-delimited), and 72 and 80
            // are fields 9 and 10 with wire type 0 (varint).
            switch (tag) {
                case 0:
                    return;
                default: {
                    return;
                }
                case 10: {
                    MsgKey header = new MsgKey();
                    // The nested bytes are copied to an array and parsed by a new MsgKey; a header
                    // seen twice replaces the first instead of merging into it.
                    header.mergeFrom(input.readBytes().toByteArray());
                    setHeader(header);
                    break;
                }
                case 18: {
                    String title = input.readString();
                    setTitle(title);
                    break;
                }
                case 26: {
                    String text = input.readString();
                    setText(text);
                    break;
                }
                case 34: {
                    String url = input.readString();
                    setUrl(url);
                    break;
                }
                case 42: {
                    FileInfo button = new FileInfo();
                    // Each field 5 entry adds one more button, so entries keep their input order.
                    button.mergeFrom(input.readBytes().toByteArray());
                    addButton(button);
                    break;
                }
                case 50: {
                    FileInfo image = new FileInfo();
                    image.mergeFrom(input.readBytes().toByteArray());
                    addImage(image);
                    break;
                }
                case 58: {
                    PushRequest segment = new PushRequest();
                    segment.mergeFrom(input.readBytes().toByteArray());
                    addSegment(segment);
                    break;
                }
                case 66: {
                    PushRequest link = new PushRequest();
                    link.mergeFrom(input.readBytes().toByteArray());
                    addLink(link);
                    break;
                }
                case 72: {
                    // Read as an unsigned 64-bit varint into a long, then boxed by setTimestamp.
                    long timestamp = input.readUInt64();
                    setTimestamp(timestamp);
                    break;
                }
                case 80: {
                    boolean silent = input.readBool();
                    setSilent(silent);
                    break;
                }
                case 90: {
                    KeyValue keyValue = new KeyValue();
                    // Tag 90 is field 11 with wire type 2; each entry is parsed as a KeyValue and
                    // appended to tags.
                    keyValue.mergeFrom(input.readBytes().toByteArray());
                    addTag(keyValue);
                    break;
                }
            }
        }
    }

    private void checkRequiredFields() {
    }

    /**
     * Writes in field-number order; single fields go out only when flagged, while lists write one
     * entry per element without looking at their flags, so an empty list writes nothing.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        checkRequiredFields();
        if (hasHeader()) {
            // The header is serialized first and then written as length-delimited field 1, so a
            // failure in its toByteArray surfaces here.
            output.writeByteArray(1, getHeader().toByteArray());
        }
        if (hasTitle()) {
            output.writeString(2, getTitle());
        }
        if (hasText()) {
            output.writeString(3, getText());
        }
        if (hasUrl()) {
            output.writeString(4, getUrl());
        }
        for (FileInfo button : getButtons()) {
            output.writeByteArray(5, button.toByteArray());
        }
        for (FileInfo image : getImages()) {
            output.writeByteArray(6, image.toByteArray());
        }
        for (PushRequest segment : getSegments()) {
            output.writeByteArray(7, segment.toByteArray());
        }
        for (PushRequest link : getLinks()) {
            output.writeByteArray(8, link.toByteArray());
        }
        if (hasTimestamp()) {
            output.writeUInt64(9, getTimestamp());
        }
        if (hasSilent()) {
            output.writeBool(10, getSilent());
        }
        for (KeyValue tag : getTags()) {
            output.writeByteArray(11, tag.toByteArray());
        }
    }

    private int memoizedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size == -1) {
            size = 0;
            // Nested messages are serialized here only to learn their length, and writeTo
            // serializes them again, so toByteArray builds each one twice and both passes must
            // produce the same length.
            if (hasHeader()) {
                // computeBytesSize counts tag, length prefix and payload: a 3-byte header gives 1
                // + 1 + 3 = 5.
                size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getHeader().toByteArray()));
            }
            if (hasTitle()) {
                size += CodedOutputStream.computeStringSize(2, getTitle());
            }
            if (hasText()) {
                size += CodedOutputStream.computeStringSize(3, getText());
            }
            if (hasUrl()) {
                size += CodedOutputStream.computeStringSize(4, getUrl());
            }
            for (FileInfo button : getButtons()) {
                size += CodedOutputStream.computeBytesSize(5, ByteString.copyFrom(button.toByteArray()));
            }
            for (FileInfo image : getImages()) {
                size += CodedOutputStream.computeBytesSize(6, ByteString.copyFrom(image.toByteArray()));
            }
            for (PushRequest segment : getSegments()) {
                size += CodedOutputStream.computeBytesSize(7, ByteString.copyFrom(segment.toByteArray()));
            }
            for (PushRequest link : getLinks()) {
                size += CodedOutputStream.computeBytesSize(8, ByteString.copyFrom(link.toByteArray()));
            }
            if (hasTimestamp()) {
                size += CodedOutputStream.computeUInt64Size(9, getTimestamp());
            }
            if (hasSilent()) {
                // A bool is one varint byte, so a flagged silent value adds 2 bytes with its tag.
                size += CodedOutputStream.computeBoolSize(10, getSilent());
            }
            for (KeyValue tag : getTags()) {
                size += CodedOutputStream.computeBytesSize(11, ByteString.copyFrom(tag.toByteArray()));
            }
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            final byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            // A mismatch between the field walks in getSerializedSize and writeTo shows up here.
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException "
                    + "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            final CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            // Lists in the data are appended to, not replaced, so merging the same bytes twice
            // doubles every list while single fields just take the same values again.
            mergeFrom(input);
            // Distinguishes reaching the end of input from stopping at an unrecognized tag.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException "
                    + "(should never happen).", e);
        }
    }
}
