package com.belvefen.kduck.module.organization.service;

import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * Organization paths. DATA_PATH lists the ids from the root down to the organization itself, each
 * closed by "/" (e.g. "/-1/a/b/"), so a CONTAINS match on a path finds the whole subtree. The
 * name path ("总部/a/b") of each organization saved since start is kept by id.
 */
@Service
public class OrgNamePathService extends DefaultService {

    private final Map<String, String> pathNameCache = new ConcurrentHashMap<>();

    public String buildDataPath(String orgId, String parentId) {
        ValueMap parent = super.get(OrganizationService.TABLE_ORGANIZATION, parentId);
        String parentPath = parent == null || parent.getValueAsString("dataPath") == null
                ? "/" + parentId + "/" : parent.getValueAsString("dataPath");
        return parentPath + orgId + "/";
    }

    public void addPathNameToCache(String orgId, String dataPath) {
        if (dataPath == null) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (String id : dataPath.split("/")) {
            ValueMap org = id.isEmpty() ? null : super.get(OrganizationService.TABLE_ORGANIZATION, id);
            if (org != null) {
                names.append(names.length() == 0 ? "" : "/").append(org.getValueAsString("orgName"));
            }
        }
        pathNameCache.put(orgId, names.toString());
    }

    public Map<String, String> getPathNameCache() {
        return pathNameCache;
    }
}
