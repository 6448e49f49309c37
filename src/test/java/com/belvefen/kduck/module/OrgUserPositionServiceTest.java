/*
 * Calls the organization, org-user, position and user services directly, with checks through
 * JdbcTemplate and the admin HTTP client. The first test builds an organization with one position
 * and one user linked to both, checks the lookup methods, then removes the links one at a time
 * with plain SQL, so each HTTP delete of the organization is refused for the next remaining
 * reason: child organizations, then users, then positions. The other tests check that the id card
 * number is stored encrypted with AESUtil yet found by its plain value, and that a user created
 * with an account can log in by phone.
 */
package com.belvefen.kduck.module;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;
import com.belvefen.encrypt.AESUtil;
import com.belvefen.kduck.module.organization.service.OrgUserService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.organization.service.impl.OrgUserServiceImpl;
import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.module.position.service.PositionService;
import com.belvefen.kduck.module.position.service.PositionUserService;
import com.belvefen.kduck.module.position.service.impl.PositionServiceImpl;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The org-user and position services other modules call, on their tables; the encrypted id card
 * column of k_user; and the organization delete refusals these links cause.
 */
class OrgUserPositionServiceTest extends ApiTestBase {

    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private OrgUserService orgUserService;
    /**
     * The Impl bean is injected beside its interface because addOrgPostUser is called on the Impl
     * type.
     */
    @Autowired
    private OrgUserServiceImpl orgUserServiceImpl;
    @Autowired
    private PositionService positionService;
    /**
     * Likewise, addPosition is called on the Impl type.
     */
    @Autowired
    private PositionServiceImpl positionServiceImpl;
    @Autowired
    private PositionUserService positionUserService;
    @Autowired
    private UserService userService;
    @Autowired
    private DefaultService defaultService;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Uses the name as both name and code; after the SUCCESS check, the id is read from the passed
     * object, which addOrganization fills in.
     */
    private String addOrg(String parentId, String name) {
        Organization org = new Organization();
        org.setParentId(parentId);
        org.setOrgName(name);
        org.setOrgCode(name);
        assertThat(organizationService.addOrganization(org)).isEqualTo(OrganizationService.SUCCESS);
        return org.getOrgId();
    }

    /**
     * Deletes through the HTTP endpoint, not the service, and returns only the reply's message,
     * which names the reason for a refusal.
     */
    private Object deleteOrg(String orgId) {
        return admin().exchange("/organization?orgIds=" + orgId, org.springframework.http.HttpMethod.DELETE, null, Map.class).getBody().get("message");
    }

    @Test
    void usersAndPositionsOfAnOrganization() {
        String name = "o" + System.nanoTime();
        // "-1" is the parent id of a top-level organization, here and in the other organization
        // tests.
        String orgId = addOrg("-1", name);
        Position position = new Position();
        position.setOrgId(orgId);
        position.setPositionName("招生老师");
        positionServiceImpl.addPosition(position);
        ValueMap user = new ValueMap();
        user.setValue("userName", "王五");
        // addOrgPostUser creates the user from the map and links it to the organization and the
        // position; the new user id is not returned, so it is read from k_organization_user.
        orgUserServiceImpl.addOrgPostUser(orgId, position.getPositionId(), user);
        String userId = jdbc.queryForObject("SELECT USER_ID FROM k_organization_user WHERE ORG_ID = ?", String.class, orgId);

        assertThat(orgUserService.listByUserIds(new String[]{userId})).extracting(Organization::getOrgName).containsExactly(name);
        assertThat(orgUserService.existOrgUser(orgId, userId, 1)).isTrue();
        assertThat(orgUserService.existOrgUser(new String[]{orgId})).isTrue();
        assertThat(positionService.getPosition(position.getPositionId()).getPositionName()).isEqualTo("招生老师");
        assertThat(positionService.existOrgPost(new String[]{orgId})).isTrue();
        assertThat(positionUserService.listByPositionIds(new String[]{position.getPositionId()})).extracting(p -> p.getUserId()).containsExactly(userId);
        assertThat(positionUserService.listByUserId(userId)).extracting(p -> p.getPositionId()).containsExactly(position.getPositionId());

        String childId = addOrg(orgId, name + "子");
        // With a child, a user and a position all present, the child is the reason reported.
        assertThat(deleteOrg(orgId)).isEqualTo("删除失败：机构下存在子机构");
        jdbc.update("DELETE FROM k_organization WHERE ORG_ID = ?", childId);
        assertThat(deleteOrg(orgId)).isEqualTo("删除失败：机构下存在用户");
        jdbc.update("DELETE FROM k_organization_user WHERE ORG_ID = ?", orgId);
        assertThat(deleteOrg(orgId)).isEqualTo("删除失败：机构下存在岗位");
        // The last row is removed with SQL, since the endpoint would still refuse it for its
        // position.
        jdbc.update("DELETE FROM k_organization WHERE ORG_ID = ?", orgId);
    }

    @Test
    void idCardNumbersAreStoredEncryptedAndFoundByTheirPlainValue() {
        String idCard = "11010119900307" + (1000 + (int) (System.nanoTime() % 9000));
        User user = new User();
        user.setUserName("赵六");
        user.setIdCardNum(idCard);
        userService.addUser(user);

        String stored = jdbc.queryForObject("SELECT ID_CARD_NUM FROM k_user WHERE USER_ID = ?", String.class, user.getUserId());
        // The stored value must differ from the plain number and equal AESUtil.encrypt of it,
        // which relies on encrypt giving the same output for the same input.
        assertThat(stored).isNotEqualTo(idCard).isEqualTo(AESUtil.encrypt(idCard));
        // getUser returns the plain number, not the stored one.
        assertThat(userService.getUser(user.getUserId()).getIdCardNum()).isEqualTo(idCard);
        // A lookup on idCardNum with the plain value finds the user, so the value is matched
        // against the encrypted column.
        assertThat(defaultService.getForBean("k_user", "idCardNum", idCard, User::new).getUserId()).isEqualTo(user.getUserId());
    }

    @Test
    void aUserWithAnAssignedAccountLogsInByPhone() {
        User user = new User();
        // Adds 10000000 to a nanoTime remainder below 89999999, giving eight digits after 139 when
        // nanoTime is non-negative.
        String phone = "139" + (10000000 + System.nanoTime() % 89999999);
        user.setPhone(phone);
        // The password is passed through setValue and becomes that of the account
        // addUserAndAssignAccount creates.
        user.setValue("password", "Pw@12345");
        userService.addUserAndAssignAccount(user);
        assertThat(user.getUserId()).isNotNull();
        // login comes from ApiTestBase; a non-null result shows the account accepts the phone as
        // its login name.
        assertThat(login(phone, "Pw@12345")).isNotNull();
    }
}
