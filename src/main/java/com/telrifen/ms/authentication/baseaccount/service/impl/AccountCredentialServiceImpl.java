/*
 * Implements credential management over the ACCOUNT_CREDENTIAL entity with the DefaultService
 * helpers, and delegates account reads and writes to AccountService. The simple methods map
 * straight onto add, update, delete or a named query. updateCredentialStatus chains them: it
 * changes each credential's state through updCredential, then calls updateAccount, which re-lists
 * each affected account's credentials and sets the account enabled or disabled from their states.
 * Lookups by name go through AccountCredentialQuery, or through AccountAndCredentialQuery for the
 * owning account.
 */
package com.telrifen.ms.authentication.baseaccount.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.DeleteBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.telrifen.ms.authentication.baseaccount.service.Account;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredentialService;
import com.telrifen.ms.authentication.baseaccount.service.AccountService;
import com.telrifen.ms.authentication.baseaccount.service.query.AccountAndCredentialQuery;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountCredentialServiceImpl extends DefaultService implements AccountCredentialService {

    @Autowired
    private AccountService accountService;
    @Override
    public void saveCredential(AccountCredential accountCredential) {
        add("ACCOUNT_CREDENTIAL",accountCredential);
    }

    /**
     * The WHERE values are read by property name from the same bean as the new values, so the key
     * fields passed in select the row being changed.
     */
    @Override
    public void updCredential(AccountCredential accountCredential) {
        BeanEntityDef entityDef = getEntityDef("ACCOUNT_CREDENTIAL");
        //根据实体定义中的属性映射，生成update sql 语句
        UpdateBuilder updateBuilder = new UpdateBuilder(entityDef,accountCredential);
        //设置更新条件
        updateBuilder.where()
                .and("credential_id", ConditionBuilder.ConditionType.EQUALS, "credentialId")
                .and("account_id", ConditionBuilder.ConditionType.EQUALS, "accountId")
                .and("credential_type",ConditionBuilder.ConditionType.EQUALS,"credentialType");
        //执行更新操作
        executeUpdate(updateBuilder.build());
    }

    @Override
    public List<AccountCredential> listAccountCredential(AccountCredential accountCredential) {
        //根据查询对象AccountCredentialQuery 生成查询语句
        QuerySupport query = getQuery("AccountCredentialQuery",accountCredential);
        //查询结果进行属性映射，查询结果列表中的列名与property一一对应
        List<AccountCredential> accountCredentials = listForBean(query, AccountCredential::new);
        return accountCredentials;
    }

    @Override
    public void delCredentialByAccountId(String accountId) {
        AccountCredential credential = new AccountCredential();
        credential.setAccountId(accountId);
        BeanEntityDef entityDef = getEntityDef("ACCOUNT_CREDENTIAL");
        DeleteBuilder builder = new DeleteBuilder(entityDef,credential);
        // Deletes every credential row whose account_id matches; the bean serves only to supply
        // the accountId parameter.
        builder.where("account_id", ConditionBuilder.ConditionType.EQUALS, "accountId");
        executeUpdate(builder.build());
    }

    @Override
    public void deleteAccountCredential(String[] ids) {
        // Deletes by the primary key values in ids through the inherited DefaultService.delete.
        super.delete("ACCOUNT_CREDENTIAL",ids);
    }

    @Override
    public AccountCredential getCredentialByName(String credentialName) {
        Map<String, Object> infoMap = ParamMap.create("accountCredentialName", credentialName).toMap();
        QuerySupport query = getQuery("AccountCredentialQuery", infoMap);
        List<AccountCredential> accountCredentialList =
                listForBean(query,
                        AccountCredential::new);
        // Several credentials may match; only the first listed is returned, and null when none
        // matches.
        if(accountCredentialList.isEmpty()){
            return null;
        }
        return accountCredentialList.get(0);
    }

    @Override
    public void updateCredentialStatus(String[] credentialIds,Integer stats) {
        // Ids are checked and updated in array order. The first credential whose account is
        // disabled raises a RuntimeException that stops the loop, after updates for the earlier
        // ids have already been issued.
        Arrays.asList(credentialIds).forEach(item->{
            AccountCredential credent = new AccountCredential();
            credent.setCredentialId(item);
            // Looks the credential up to find its account; an id with no matching credential makes
            // get(0) throw IndexOutOfBoundsException.
            AccountCredential cred = listAccountCredential(credent).get(0);
            Account account = accountService.getAccount(cred.getAccountId());
            if(account.getAccountState().equals(Account.ACCOUNT_STATE_DISABLED)){
                throw  new RuntimeException("该账户已被禁用，请先更新账户状态");
            }
            // A fresh bean carrying only the id and the new state is handed to updCredential.
            AccountCredential credential = new AccountCredential();
            credential.setCredentialId(item);
            credential.setState(stats);
            updCredential(credential);
        });

        // After all updates, the credentials are re-read by id and their owning accounts are
        // collected without duplicates, so an account with two changed credentials is recalculated
        // once.
        Map<String, Object> credentias = ParamMap.create("credentialIds", credentialIds).toMap();
        QuerySupport query = getQuery("AccountCredentialQuery", credentias);
        List<AccountCredential> accountCredentials = listForBean(query, AccountCredential::new);
        String[] accountIds = accountCredentials.stream()
                .map(AccountCredential::getAccountId)
                .distinct()
                .toArray(String[]::new);
        updateAccount(accountIds);

    }

    @Override
    public void addToCredential(String userId,String credentialName,Integer credentialType) {
        // The user must already own an account; otherwise nothing is saved and a RuntimeException
        // is thrown. The new credential always starts enabled.
        Account account = accountService.getAccountByUserId(userId);
        if(account==null){
            throw new RuntimeException("添加失败，该用户没有账号");
        }
        AccountCredential ac  = new AccountCredential();
        ac.setAccountId(account.getAccountId());
        ac.setCredentialName(credentialName);
        ac.setCredentialType(credentialType);
        ac.setState(AccountCredential.STATE_ENABLE);
        this.saveCredential(ac);
    }

    /**
     * 根据凭证的启用和禁用状态更新账户状态
     */
    private void updateAccount(String[] accountids){
        // Both counts are taken over all of the account's credentials. States enabled, enabled,
        // disabled give counts of 2 and 1, so neither branch runs and the account keeps its state.
        // All disabled gives 0 enabled and disables the account; all enabled gives 0 disabled and
        // enables it.
        Arrays.asList(accountids).forEach(item->{
            AccountCredential credential = new AccountCredential();
            credential.setAccountId(item);
            List<AccountCredential> accountCredentials = listAccountCredential(credential);
            // A credential whose state is null makes getState().equals throw NullPointerException.
            long enableCount=accountCredentials.stream()
                    .filter(x->x.getState()
                            .equals(AccountCredential.STATE_ENABLE)).count();
            Account account = new Account();
            if(enableCount==0){
                account.setAccountId(item);
                account.setAccountState(Account.ACCOUNT_STATE_DISABLED);
                accountService.update(account);
            }
            long disableCount =accountCredentials.stream()
                    .filter(x->x.getState()
                            .equals(AccountCredential.STATE_DISABLE)).count();
            // With no credentials at all, both counts are 0. The account is first disabled and
            // then enabled again by this branch, reusing the same Account bean for both updates.
            if(disableCount==0){
                account.setAccountId(item);
                account.setAccountState(Account.ACCOUNT_STATE_ENABLED);
                accountService.update(account);
            }

        });
    }

    @Override
    public Account getAccountByName(String credentialName) {
        // Resolves the owning account through the joined AccountAndCredentialQuery; getForBean
        // maps a single row into an Account.
        Map<String, Object> infoMap = ParamMap.create("credentialName", credentialName).toMap();
        QuerySupport query = getQuery(AccountAndCredentialQuery.class, infoMap);
        Account account = getForBean(query,Account::new);
        return account;
    }

    @Override
    public Account getAccountByName(String credentialName, Integer credentialType) {
        // Runs the same join as the one-argument overload, with credentialType added as a second
        // query parameter.
        Map<String, Object> infoMap = ParamMap.create("credentialName", credentialName)
                .set("credentialType",credentialType).toMap();
        QuerySupport query = getQuery(AccountAndCredentialQuery.class, infoMap);
        Account account = getForBean(query,Account::new);
        return account;
    }


}
