-- the demo tables of the mappings (MariaDB/MySQL)
create table if not exists demo (
	demo_id int auto_increment primary key,
	name varchar(64),
	parent_id int,
	created varchar(32)
);
create table if not exists demo_item (
	item_id int auto_increment primary key,
	demo_id int,
	label varchar(64)
);
