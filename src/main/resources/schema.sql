-- Tables of the admissions back end. Applied at every start.

-- == auth / login ==
CREATE TABLE IF NOT EXISTS k_user (
  USER_ID VARCHAR(64) NOT NULL PRIMARY KEY,
  USER_NAME VARCHAR(128),
  USER_TYPE INT,
  PHONE VARCHAR(32),
  EMAIL VARCHAR(128),
  OPEN_ID VARCHAR(128),
  ID_CARD_NUM VARCHAR(255),
  ID_TYPE VARCHAR(32),
  BIRTHDAY DATE,
  GENDER INT,
  HEAD_IMG VARCHAR(64),
  NATION VARCHAR(32),
  NATIONALITY VARCHAR(64),
  NATIVE_PLACE VARCHAR(255),
  POLITICAL VARCHAR(32),
  REGISTER_OPEN_ID VARCHAR(128),
  REGISTER_PHONE VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS ACCOUNT (
  ACCOUNT_ID VARCHAR(64) NOT NULL PRIMARY KEY,
  USER_ID VARCHAR(64),
  ACCOUNT_NAME VARCHAR(128),
  PASSWORD VARCHAR(128),
  ACCOUNT_STATE INT
);
CREATE TABLE IF NOT EXISTS ACCOUNT_CREDENTIAL (
  CREDENTIAL_ID VARCHAR(64) NOT NULL PRIMARY KEY,
  ACCOUNT_ID VARCHAR(64),
  CREDENTIAL_NAME VARCHAR(128),
  CREDENTIAL_TYPE INT,
  STATE INT,
  LAST_MODIFY_TIME DATETIME
);
CREATE TABLE IF NOT EXISTS k_account_config (
  CONFIG_KEY VARCHAR(64) NOT NULL PRIMARY KEY,
  CONFIG_VALUE TEXT
);
CREATE TABLE IF NOT EXISTS oauth_client_details (
  client_id VARCHAR(128) NOT NULL PRIMARY KEY,
  resource_ids VARCHAR(256),
  client_secret VARCHAR(256),
  scope VARCHAR(256),
  authorized_grant_types VARCHAR(256),
  web_server_redirect_uri VARCHAR(256),
  authorities VARCHAR(256),
  access_token_validity INT,
  refresh_token_validity INT,
  additional_information VARCHAR(4096),
  autoapprove VARCHAR(256)
);
CREATE TABLE IF NOT EXISTS oauth_code (
  code VARCHAR(128) NOT NULL PRIMARY KEY,
  authentication BLOB
);
-- login client admissions-web / admissions-secret, administrator admin / Admin@123 (BCrypt hashes)
INSERT IGNORE INTO oauth_client_details (client_id, client_secret, scope, authorized_grant_types, access_token_validity, refresh_token_validity, autoapprove)
  VALUES ('admissions-web', '$2a$10$0XV5mflU9Kz.Vp87bxGCJePK75yK0ed4oWBEjnDXJm2qaTkaXQT8a', 'all', 'password,refresh_token', 7200, 604800, 'true');
INSERT IGNORE INTO k_user (USER_ID, USER_NAME, USER_TYPE) VALUES ('admin', '管理员', 2);
INSERT IGNORE INTO ACCOUNT (ACCOUNT_ID, USER_ID, ACCOUNT_NAME, PASSWORD, ACCOUNT_STATE)
  VALUES ('admin', 'admin', 'admin', '$2a$10$VxyrxK2QRepOvWoJNxgAUu9V2LSr8NIT29bNRctpabeuVbI1VUw4a', 1);
INSERT IGNORE INTO ACCOUNT_CREDENTIAL (CREDENTIAL_ID, ACCOUNT_ID, CREDENTIAL_NAME, CREDENTIAL_TYPE, STATE)
  VALUES ('admin', 'admin', 'admin', 1, 1);
