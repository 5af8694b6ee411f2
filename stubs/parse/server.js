// Stand-in for the Parse backend at https://api.parse.com/1/ (the hosted service is gone): the npm
// parse-server on PostgreSQL, over HTTPS with the stand-ins' keystore. Keys are the ones the app gives
// Parse.initialize; as on the hosted service, clients may create classes.
// Arguments: keystore (PKCS12), its password, the address api.parse.com resolves to.
const fs = require('fs');
const https = require('https');
const express = require('express');
const { ParseServer } = require('parse-server');

const [keystore, password, host] = process.argv.slice(2);
const server = new ParseServer({
  databaseURI: 'postgres://parse:parse@127.0.0.1:5432/parse',
  appId: 'YOUR_PARSE_APPLICATION_ID',
  clientKey: 'YOUR_PARSE_CLIENT_KEY',
  masterKey: 'parse-stand-in-master-key',
  serverURL: 'https://api.parse.com/1',
  allowClientClassCreation: true,
  logsFolder: 'target/parse-logs',
});
server.start().then(() => {
  const app = express();
  app.use('/1', server.app);
  https.createServer({ pfx: fs.readFileSync(keystore), passphrase: password }, app).listen(443, host);
});
