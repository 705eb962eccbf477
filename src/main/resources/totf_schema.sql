-- 其他税费模块用到的表，只含代码读写的字段
create table if not exists t_totf_otherincome (fid bigint primary key, fstartdate date, fenddate date, fpayperiod varchar(20), fsourcedata varchar(50), fbillno varchar(100));
create table if not exists t_totf_jsxzsyxsf_account (fid bigint primary key, fstartdate date, fenddate date, fpayperiod varchar(20), fsourcedata varchar(50), fbillno varchar(100));
create table if not exists t_totf_water_fund (fid bigint primary key, forgid bigint, fstartdate date, fenddate date, ftaxoffice bigint, fbillno varchar(100), fsourcedata varchar(50), fprepaytype varchar(50), ftaxbase decimal(23,2), ftaxrate decimal(23,6), ftaxamount decimal(23,2));
create table if not exists t_totf_whsyjsf_account (fid bigint primary key, forgid bigint, fstartdate date, fenddate date, ftaxbase decimal(23,2), ftaxrate decimal(23,6), ftaxamount decimal(23,2));
create table if not exists t_totf_cjrjybzj_account (fid bigint primary key, forgid bigint, fsbbid bigint, fstartdate date, fenddate date, ftaxbase decimal(23,2), ftaxamount decimal(23,2));
create table if not exists t_tctb_declare_main (fid bigint primary key, forgid bigint, ftaxauthority bigint, fbillno varchar(100));
create table if not exists t_totf_sjfzsf_dtb (fid bigint, fstartdate date, fenddate date, fzspm varchar(100));
create table if not exists t_totf_shareplan (fid bigint primary key, fnumber varchar(100));
create table if not exists t_totf_rule_wafund_entity (fentryid bigint primary key, ftable bigint, ffiltercondition varchar(4000), ffconditionjson varchar(4000));
create table if not exists t_totf_rule_whsy_entity (fentryid bigint primary key, ftable bigint, ffiltercondition varchar(4000), ffconditionjson varchar(4000));
create table if not exists t_totf_taxable_list (fid bigint primary key, forgid bigint, fcategory varchar(50), ftaxrange varchar(100), fstartdate date, fenddate date);
create table if not exists t_totf_enterprise_info (forgid bigint primary key, fuscc varchar(50), fcitycounty varchar(100));
