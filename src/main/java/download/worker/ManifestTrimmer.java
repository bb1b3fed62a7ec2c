/*
 * Parses the saved manifest with the JDK's DOM parser, prunes it in place and writes it to
 * outputPath. rewrite drops outer BaseURLs and every period after the first, keeps the first audio
 * and first video set, and walks their representations with one counter shared by both sets,
 * keeping those whose index is in segments and pointing each at a local file name. The helpers
 * match elements by the name after any prefix, so prefixed tags are found too.
 */
package download.worker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Rewrites a downloaded DASH manifest for offline playback. Only the first audio and the first
 * video adaptation set of the first period stay, and in them only the representations chosen for
 * the download; segments holds their track indices, counted as DashLoader lists them (the audio
 * representations first, then the video ones). Each kept representation's BaseURL becomes the
 * name of its downloaded file, and the outer BaseURLs are dropped, so the copy resolves against
 * its own folder.
 */
public final class ManifestTrimmer {
    public final String inputPath;
    public final String outputPath;
    /**
     * Indices into the audio-then-video representation order; null keeps none.
     */
    public final int[] segments;

    public ManifestTrimmer(String inputPath, String outputPath, int[] segments) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.segments = segments;
    }

    public void rewrite() throws IOException, ParserConfigurationException, TransformerException, SAXException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(inputPath));
        Element mpd = document.getDocumentElement();
        removeChildren(mpd, "BaseURL");
        List<Element> periods = children(mpd, "Period");
        // Later periods leave the DOM but stay in the list, so periods.get(0) below is still the
        // first; with no period this loop does nothing and the check below throws.
        for (int p = 1; p < periods.size(); p++) {
            mpd.removeChild(periods.get(p));
        }
        if (periods.isEmpty()) {
            throw new IOException("manifest without period");
        }
        Element period = periods.get(0);
        removeChildren(period, "BaseURL");
        Element audio = null;
        Element video = null;
        // A set that is neither audio nor video, or a second set of a type already found, is
        // removed here.
        for (Element set : children(period, "AdaptationSet")) {
            String type = contentType(set);
            if (audio == null && "audio".equals(type)) {
                audio = set;
            } else if (video == null && "video".equals(type)) {
                video = set;
            } else {
                period.removeChild(set);
            }
        }
        // The counter is not reset between sets: with three audio and two video representations
        // the video ones are 3 and 4, so segments {0, 4} keeps the first audio and the second
        // video. It also advances for removed representations.
        int index = 0;
        for (Element set : new Element[] {audio, video}) {
            if (set == null) {
                continue;
            }
            // Read before removal so a representation without its own BaseURL can still take a
            // file name from the set's.
            String setBaseUrl = firstText(set, "BaseURL");
            removeChildren(set, "BaseURL");
            boolean kept = false;
            for (Element representation : children(set, "Representation")) {
                if (contains(segments, index++)) {
                    String baseUrl = firstText(representation, "BaseURL");
                    removeChildren(representation, "BaseURL");
                    String tag = representation.getNodeName();
                    // Keeps the representation's prefix: "mpd:Representation" gives "mpd:", and
                    // with no colon indexOf gives -1, so the new tag is plain BaseURL.
                    Element local = document.createElement(tag.substring(0, tag.indexOf(':') + 1) + "BaseURL");
                    local.setTextContent(fileName(baseUrl != null ? baseUrl : setBaseUrl));
                    // Inserted as the first child, ahead of any segment elements.
                    representation.insertBefore(local, representation.getFirstChild());
                    kept = true;
                } else {
                    set.removeChild(representation);
                }
            }
            // A set left with no representation is removed, so an audio-only choice leaves just
            // the audio set.
            if (!kept) {
                period.removeChild(set);
            }
        }
        TransformerFactory.newInstance().newTransformer()
                .transform(new DOMSource(document), new StreamResult(new File(outputPath)));
    }

    /** "audio" or "video" from the set's contentType, or else the mimeType of the set or its first representation. */
    public static String contentType(Element set) {
        String type = set.getAttribute("contentType");
        if (type.isEmpty()) {
            type = set.getAttribute("mimeType");
            List<Element> representations = children(set, "Representation");
            if (type.isEmpty() && !representations.isEmpty()) {
                type = representations.get(0).getAttribute("mimeType");
            }
        }
        // Any other value comes back unchanged and counts as neither type, for example "text/vtt".
        return type.startsWith("audio") ? "audio" : type.startsWith("video") ? "video" : type;
    }

    /** Last path segment of a URL without query or fragment, the name the file was saved under. */
    public static String fileName(String url) throws IOException {
        if (url == null) {
            throw new IOException("representation without BaseURL");
        }
        String path = url.trim();
        int end = path.length();
        int query = path.indexOf('?');
        int fragment = path.indexOf('#');
        // Cuts at the earlier of '?' and '#': "video/720p.mp4?sig=1" gives "720p.mp4", and a URL
        // ending in '/' gives an empty name.
        if (query >= 0) end = Math.min(end, query);
        if (fragment >= 0) end = Math.min(end, fragment);
        path = path.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String nodeName = node.getNodeName();
                if (nodeName.substring(nodeName.indexOf(':') + 1).equals(name)) {
                    result.add((Element) node);
                }
            }
        }
        return result;
    }

    public static String firstText(Element parent, String name) {
        List<Element> elements = children(parent, name);
        return elements.isEmpty() ? null : elements.get(0).getTextContent();
    }

    public static void removeChildren(Element parent, String name) {
        // children returns a separate list, so removing while looping does not disturb the sibling
        // walk.
        for (Element child : children(parent, name)) {
            parent.removeChild(child);
        }
    }
}
