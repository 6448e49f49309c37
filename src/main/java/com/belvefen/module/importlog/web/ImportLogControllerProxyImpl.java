/*
 * Lists the import logs for the current user's organization. It takes the user's first
 * organization, asks the organization service for organizations from it with setIsDrill(true), and
 * runs ImportLogQuery over their ids together with the optional fileName and state filters, one
 * page at a time. The resulting rows are copied into ListLogResponse objects.
 */
package com.belvefen.module.importlog.web;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.authority.service.AuthorityService;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationQuery;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.CopyValueUtil;
import com.belvefen.module.importlog.query.ImportLogQuery;
import com.belvefen.module.importlog.web.json.pack1.ListLogResponse;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 模块名称：导入日志ControllerProxy实现类
 * 功能说明：
 * </pre>
 */
@Service
public class ImportLogControllerProxyImpl extends DefaultService implements ImportLogControllerProxy {

    @Autowired
    private AuthorityService authorityService;
    @Autowired
    private OrgUserService orgUserService;
    @Autowired
    private OrganizationService organizationService;

    @Override
    public List<ListLogResponse> listLog(String fileName, String state, Page page) throws JsonException {
        //获取当前登录用户所属组织
        User user = UserHolder.getUser();
        // Only the user's first organization is used; a user with none gets an empty list.
        List<Organization> organizations = orgUserService.listByUserIds(new String[]{user.getUserId()});
        if(organizations == null || organizations.isEmpty()){
            return Collections.emptyList();
        }

        //该组织信息
        OrganizationQuery orgQuery = new OrganizationQuery();
        orgQuery.setIsDrill(true);
        List<Organization> orgs = organizationService.
                listOrganization(organizations.get(0).getOrgId(), orgQuery, null);

        // The id of every organization returned is passed on to the query as orgIds.
        String[] orgIds = orgs.stream().map(item->item.getOrgId()).toArray(String[]::new);

        ValueMap param = new ValueMap();
        // fileName and state are put in even when null, so ImportLogQuery gets both keys either
        // way.
        param.put("fileName", fileName);
        param.put("state", state);
        param.put("orgIds", orgIds);
        QuerySupport query = super.getQuery(ImportLogQuery.class, param);
        // The same page object is passed to super.list and then returned to the controller with
        // the rows.
        List<ValueMap> importLogs = super.list(query, page);
        return CopyValueUtil.copyList(ListLogResponse.class, importLogs);
    }
}
