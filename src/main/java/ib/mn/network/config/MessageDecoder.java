/*
 * Turns a raw payload into a typed message: parseEnvelope picks one concrete Request or Response
 * class from the numeric command code and the envelope direction, creates a fresh instance and
 * fills it from the payload bytes. It yields null for any code that is negative or absent from the
 * switch, and for a direction other than the two it tests. It also yields null for a payload whose
 * parsing throws InvalidProtocolBufferException. Subclasses must supply createHandler, which maps
 * a code to a ConnectCallback. The class keeps no fields, so parseEnvelope carries no state from
 * one call to the next and calls can come in any order.
 */
package ib.mn.network.config;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.push.protocol.Command1004141034Request;
import app.push.protocol.Command1004141034Response;
import app.push.protocol.Command1077599970Request;
import app.push.protocol.Command1077599970Response;
import app.push.protocol.Command1091273717Request;
import app.push.protocol.Command1091273717Response;
import app.push.protocol.Command1124410568Request;
import app.push.protocol.Command1124410568Response;
import app.push.protocol.Command1381413291Request;
import app.push.protocol.Command1381413291Response;
import app.push.protocol.Command1396613797Request;
import app.push.protocol.Command1396613797Response;
import app.push.protocol.Command1436724934Request;
import app.push.protocol.Command1436724934Response;
import app.push.protocol.Command1543092900Request;
import app.push.protocol.Command1543092900Response;
import app.push.protocol.Command1544400846Request;
import app.push.protocol.Command1544400846Response;
import app.push.protocol.Command1569081381Request;
import app.push.protocol.Command1569081381Response;
import app.push.protocol.Command1642104712Request;
import app.push.protocol.Command1642104712Response;
import app.push.protocol.Command1731466483Request;
import app.push.protocol.Command1731466483Response;
import app.push.protocol.Command1801135116Request;
import app.push.protocol.Command1801135116Response;
import app.push.protocol.Command1909135568Request;
import app.push.protocol.Command1909135568Response;
import app.push.protocol.Command1913935415Request;
import app.push.protocol.Command1913935415Response;
import app.push.protocol.Command1966874675Request;
import app.push.protocol.Command1966874675Response;
import app.push.protocol.Command197766927Request;
import app.push.protocol.Command197766927Response;
import app.push.protocol.Command1988950197Request;
import app.push.protocol.Command1988950197Response;
import app.push.protocol.Command1993362374Request;
import app.push.protocol.Command1993362374Response;
import app.push.protocol.Command2018390291Request;
import app.push.protocol.Command2018390291Response;
import app.push.protocol.Command2072343337Request;
import app.push.protocol.Command2072343337Response;
import app.push.protocol.Command244317941Request;
import app.push.protocol.Command244317941Response;
import app.push.protocol.Command250301424Request;
import app.push.protocol.Command250301424Response;
import app.push.protocol.Command337141269Request;
import app.push.protocol.Command337141269Response;
import app.push.protocol.Command340518920Request;
import app.push.protocol.Command340518920Response;
import app.push.protocol.Command364499731Request;
import app.push.protocol.Command364499731Response;
import app.push.protocol.Command426254825Request;
import app.push.protocol.Command426254825Response;
import app.push.protocol.Command46296433Request;
import app.push.protocol.Command46296433Response;
import app.push.protocol.Command521435387Request;
import app.push.protocol.Command521435387Response;
import app.push.protocol.Command523959457Request;
import app.push.protocol.Command523959457Response;
import app.push.protocol.Command587692460Request;
import app.push.protocol.Command587692460Response;
import app.push.protocol.Command734981892Request;
import app.push.protocol.Command734981892Response;
import app.push.protocol.Command855698828Request;
import app.push.protocol.Command855698828Response;
import app.push.protocol.Command934292274Request;
import app.push.protocol.Command934292274Response;
import app.push.protocol.Command937021959Request;
import app.push.protocol.Command937021959Response;
import app.push.protocol.Command943766769Request;
import app.push.protocol.Command943766769Response;
import app.push.protocol.EnvelopeTypePojo;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

/**
 * Abstract so that each concrete decoder decides how codes become callbacks, while the
 * code-to-class table in parseEnvelope is shared by all of them; a subclass may still override
 * parseEnvelope, since it is neither final nor private.
 */
public abstract class MessageDecoder {

    /**
     * A subclass returns the ConnectCallback for the given code. Nothing in this class calls it,
     * so the subclass sets which codes it accepts, whether it may return null, and whether those
     * codes match the case labels in parseEnvelope.
     */
    public abstract ConnectCallback createHandler(int code);

    /**
     * Returns the decoded message typed as Message2, or null; callers must check for null and cast
     * to the concrete class they expect. env selects the command class, envelopeType selects its
     * Request or Response variant, and byteString carries the encoded fields. For example, env
     * 46296433 with Envelope.RESPONSE yields a Command46296433Response filled from the bytes,
     * while the same env with Envelope.REQUEST yields a Command46296433Request.
     */
    public Message2 parseEnvelope(int env, EnvelopeTypePojo envelopeType, ByteString byteString) {
        // Starts as null so that every path that matches no case or no direction, or fails to
        // parse, ends at the single return with null and needs no separate branch.
        Message2 msg = null;
        // Negative codes skip the switch entirely and return null. Every case label below is
        // positive, so this guard only saves work; zero still enters the switch and leaves it with
        // no match, giving null as well.
        if (env >= 0) {
            // Only InvalidProtocolBufferException is caught; any other exception thrown by a
            // constructor, by toByteArray or by mergeFrom propagates to the caller unchanged.
            try {
                // Each case has the same shape: test the direction, create the matching class,
                // merge the bytes, break. With no default branch, an unlisted code leaves msg
                // null. Adding a command takes one import pair and one such case; Java rejects a
                // repeated case label, so each code maps to exactly one class pair.
                switch (env) {
                    case 46296433:
                        // envelopeType is compared with == against the Envelope constants, so only
                        // those exact references match; a different object with equal content
                        // fails both tests and leaves msg null.
                        if (envelopeType == Envelope.REQUEST) {
                            // A new instance on every call means mergeFrom starts from an empty
                            // message, so fields from an earlier decode cannot carry over into
                            // this one.
                            msg = new Command46296433Request();
                            // msg is assigned before mergeFrom runs, so if parsing throws, msg
                            // already points at a partly filled object; that is why the catch
                            // below has to reset it.
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            // The Response branch mirrors the Request branch; only the class
                            // changes, and both read the same byteString with no extra framing.
                            msg = new Command46296433Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        // Without this break, control would fall into the next case; for a REQUEST
                        // it would replace the Command46296433Request just built with a
                        // Command197766927Request parsed from the same bytes.
                        break;
                    // Cases are listed in ascending numeric order. The switch does not need that
                    // order, but keeping it makes a missing or repeated code easy to spot when
                    // adding one.
                    case 197766927:
                        // When envelopeType is neither Envelope.REQUEST nor Envelope.RESPONSE,
                        // both tests fail and nothing is created. The break still runs, so the
                        // method returns null even for a known code.
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command197766927Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command197766927Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 244317941:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command244317941Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command244317941Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 250301424:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command250301424Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command250301424Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 337141269:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command337141269Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command337141269Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 340518920:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command340518920Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command340518920Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 364499731:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command364499731Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command364499731Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 426254825:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command426254825Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command426254825Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 521435387:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command521435387Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command521435387Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 523959457:
                        // An empty byteString still reaches mergeFrom as a zero-length array for a
                        // matching code and direction. If mergeFrom accepts it, the fresh instance
                        // is returned; if it throws InvalidProtocolBufferException, the result is
                        // null.
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command523959457Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command523959457Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 587692460:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command587692460Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command587692460Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 734981892:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command734981892Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command734981892Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 855698828:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command855698828Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command855698828Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    // Exactly one case runs per call, and within it at most one of the two
                    // branches, so msg is given a message at most once before the catch can clear
                    // it.
                    case 934292274:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command934292274Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command934292274Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 937021959:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command937021959Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command937021959Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 943766769:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command943766769Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command943766769Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    // From here the labels pass one billion but stay ints. Every label is below
                    // Integer.MAX_VALUE, 2147483647, so all of them fit the int env parameter.
                    case 1004141034:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1004141034Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1004141034Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1077599970:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1077599970Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1077599970Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1091273717:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1091273717Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1091273717Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1124410568:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1124410568Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1124410568Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1381413291:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1381413291Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1381413291Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1396613797:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1396613797Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1396613797Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1436724934:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1436724934Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1436724934Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    // toByteArray is called inside each branch rather than once before the switch,
                    // so the byte array is produced only once a class has been chosen.
                    case 1543092900:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1543092900Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1543092900Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1544400846:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1544400846Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1544400846Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1569081381:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1569081381Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1569081381Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1642104712:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1642104712Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1642104712Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1731466483:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1731466483Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1731466483Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    // The method never reads env or envelopeType after the switch, and the
                    // concrete class of the returned object is the only trace of which case ran;
                    // callers that need the code afterwards must keep env themselves.
                    case 1801135116:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1801135116Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1801135116Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    // As far as this method knows, the classes of one code are unrelated to those
                    // of any other. The only shared type is Message2, which is the type through
                    // which mergeFrom is called on msg.
                    case 1909135568:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1909135568Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1909135568Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1913935415:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1913935415Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1913935415Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1966874675:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1966874675Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1966874675Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1988950197:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1988950197Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1988950197Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 1993362374:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command1993362374Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command1993362374Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    case 2018390291:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command2018390291Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command2018390291Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        break;
                    // This is the highest code handled; any env above 2072343337 reaches the end
                    // of the switch with no match and returns null.
                    case 2072343337:
                        if (envelopeType == Envelope.REQUEST) {
                            msg = new Command2072343337Request();
                            msg.mergeFrom(byteString.toByteArray());
                        } else if (envelopeType == Envelope.RESPONSE) {
                            msg = new Command2072343337Response();
                            msg.mergeFrom(byteString.toByteArray());
                        }
                        // Removing this last break would change nothing today, since no case
                        // follows. A case added after this one, however, would then be entered by
                        // fall-through.
                        break;
                }

            } catch (InvalidProtocolBufferException e) {
                // a message that failed to parse is not handed out
                msg = null;
                // The stack trace goes to standard error and the exception is then swallowed.
                // Callers see only the null return and cannot tell a parse failure from an unknown
                // code or an unmatched direction.
                e.printStackTrace();
            }
        }

        // There are two outcomes: a filled Request or Response instance, or null. Null covers a
        // negative or unlisted code, an unmatched direction and a parse failure.
        return msg;
    }


}
