#!/usr/bin/env bash
# Makes the MariaDB server ready on this machine for the tests and the example; safe to run again.
# Installs Debian's mariadb-server when it is missing, starts it, and creates the database zallarex
# with the local user zallarex (password zallarex). Run it as root.
set -e

if ! command -v mariadbd >/dev/null 2>&1; then

    apt-get update

    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server

fi

service mariadb start

mariadb -e "CREATE DATABASE IF NOT EXISTS zallarex;
    CREATE USER IF NOT EXISTS 'zallarex'@'localhost' IDENTIFIED BY 'zallarex';
    GRANT ALL PRIVILEGES ON zallarex.* TO 'zallarex'@'localhost';"
