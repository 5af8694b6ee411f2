/*
 * Holds the parts of an MMS body in the order they are added. Each added part is also filed in
 * four lookup maps, keyed by strings built from the part's header byte arrays. addPart does both
 * steps. getPart and getPartCount read only the ordered list, so an index refers to the order of
 * addPart calls.
 */
package net.ib.mms.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.ib.mms.internal.pdu.PduPart;

public class MmsBody {

    private Vector<PduPart> parts = null;
    private Map<String, PduPart> partsByContentId = null;
    private Map<String, PduPart> partsByName = null;
    private Map<String, PduPart> partsByFileName = null;
    private Map<String, PduPart> partsByContentLocation = null;

    public MmsBody() {
        parts = new Vector<PduPart>();
        partsByContentId = new HashMap<String, PduPart>();
        partsByName = new HashMap<String, PduPart>();
        partsByFileName = new HashMap<String, PduPart>();
        partsByContentLocation = new HashMap<String, PduPart>();
    }

    /**
     * Each non-null byte field becomes a key through the platform default charset, and a null
     * field is not indexed. A later part with an equal key replaces the earlier map entry.
     */
    private void indexPart(PduPart part) {
        String key = null;

        byte[] location = part.getContentLocation();
        if (location != null) {
            key = new String(location);
            partsByContentId.put(key, part);
        }

        byte[] name = part.getName();
        if (name != null) {
            key = new String(name);
            partsByName.put(key, part);
        }

        byte[] fileName = part.getContentId();
        if (fileName != null) {
            key = new String(fileName);
            partsByFileName.put(key, part);
        }

        byte[] contentLocation = part.getContentDisposition();
        if (contentLocation != null) {
            key = new String(contentLocation);
            partsByContentLocation.put(key, part);
        }
    }

    public boolean addPart(PduPart part) {
        // A null part is rejected before anything is indexed or stored.
        if (part == null) {
            throw new NullPointerException();
        }
        indexPart(part);
        return parts.add(part);
    }

    public PduPart getPart(int x) {
        return parts.get(x);
    }

    public int getPartCount ()
    {
        return parts.size();
    }
}
