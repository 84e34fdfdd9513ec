// Stand-in for the CustomLog analytics SDK's link module builder (not available here): a module is
// a section name and its links, each a link name with an optional position.
package jp.co.weltalin.android.customlog;

public class CustomLogLinkModuleCreator {
    private final CustomLogMap module = new CustomLogMap();
    private final CustomLogList<CustomLogMap> links = new CustomLogList<>();

    public CustomLogLinkModuleCreator(String sectionName) {
        module.put("sec", sectionName);
        module.put("links", links);
    }

    public void addLinks(String linkName) {
        addLinks(linkName, null);
    }

    public void addLinks(String linkName, String position) {
        CustomLogMap link = new CustomLogMap();
        link.put("slk", linkName);
        if (position != null) {
            link.put("pos", position);
        }
        links.add(link);
    }

    public CustomLogMap get() {
        return module;
    }
}
